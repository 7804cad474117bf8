/*
 * Builds the request whose service_name is get_sms_code and maps the JSON reply onto a
 * GetValidateCode bean with Gson.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.GetValidateCode;

public class GetValidateCodeRequest extends BaseJsonRequest<GetValidateCode> {

	public GetValidateCodeRequest(Context context, String url, Response.Listener<GetValidateCode> listener) {
		super(context, "https://www.teaapp.example/api/service.ashx", listener);
		addParam("service_name", "get_sms_code");
	}

	@Override
	public GetValidateCode parseNetworkResponse(String json) {
		GetValidateCode getValidateCode = null;
		// Only a non-null body is parsed. Gson yields null for an empty string and throws
		// JsonSyntaxException on malformed text.
		if (json != null) {
			Gson gson = new Gson();
			getValidateCode = gson.fromJson(json, GetValidateCode.class);
		}
		return getValidateCode;
	}

}
