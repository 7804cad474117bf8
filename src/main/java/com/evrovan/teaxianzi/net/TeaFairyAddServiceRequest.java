/*
 * Builds the request whose service_name is add_service and reads the JSON reply into a
 * TeaFairyAddService bean via Gson.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.TeaFairyAddService;

public class TeaFairyAddServiceRequest extends
		BaseJsonRequest<TeaFairyAddService> {

	public TeaFairyAddServiceRequest(Context context, String url,
			Response.Listener<TeaFairyAddService> listener) {
		super(context, url, listener);
		addParam("service_name", "add_service");
	}

	@Override
	public TeaFairyAddService parseNetworkResponse(String json) {
		TeaFairyAddService teafairyaddservice = null;
		// A null body returns null. A fresh Gson maps a present body and yields null for an empty
		// string.
		if (json != null) {
			Gson gson = new Gson();
			teafairyaddservice = gson.fromJson(json, TeaFairyAddService.class);
		}

		return teafairyaddservice;
	}

}
