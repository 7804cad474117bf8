/*
 * Builds the request whose service_name is get_member_detail and maps the JSON reply onto a
 * PersonalInfo bean with Gson.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.PersonalInfo;

public class GetPersonalInfoRequest extends BaseJsonRequest<PersonalInfo> {

	public GetPersonalInfoRequest(Context context, String url,
			Response.Listener<PersonalInfo> listener) {
		super(context, "https://www.teaapp.example/api/service.ashx", listener);
		addParam("service_name", "get_member_detail");
	}

	@Override
	public PersonalInfo parseNetworkResponse(String json) {
		PersonalInfo info = null;
		// Only a non-null body is parsed, and Gson ignores keys that have no matching PersonalInfo
		// field.
		if (json != null) {
			Gson gson = new Gson();
			info = gson.fromJson(json, PersonalInfo.class);
		}
		return info;
	}

}
