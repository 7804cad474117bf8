/*
 * Builds the request whose service_name is tea_fairy_certification and maps the JSON reply onto a
 * TeaFaeryCertification bean using Gson. The constructor sets the service name, and the parser
 * does the only conversion.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.TeaFaeryCertification;

public class GetFaeryCertificationRequest extends
		BaseJsonRequest<TeaFaeryCertification> {

	public GetFaeryCertificationRequest(Context context, String url,
			Response.Listener<TeaFaeryCertification> listener) {
		super(context, "https://www.teaapp.example/api/service.ashx", listener);
		addParam("service_name", "tea_fairy_certification");
	}

	@Override
	public TeaFaeryCertification parseNetworkResponse(String json) {
		TeaFaeryCertification teafairycer = null;
		// Gson is only created when there is a body. Null in gives null out, and a JSON syntax
		// error surfaces as a JsonSyntaxException.
		if (json != null) {
			Gson gson = new Gson();
			teafairycer = gson.fromJson(json, TeaFaeryCertification.class);
		}
		return teafairycer;
	}

}
