/*
 * Builds the request whose service_name is update_tea_house_info and maps the reply onto an
 * AddAddress bean, the same reply type the tea fairy update uses.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.AddAddress;

public class GetUpdateTeaRoomInfoRequest extends BaseJsonRequest<AddAddress> {

	public GetUpdateTeaRoomInfoRequest(Context context, String url, Response.Listener<AddAddress> listener) {
		super(context, "https://www.teaapp.example/api/service.ashx", listener);
		addParam("service_name", "update_tea_house_info");
	}

	@Override
	public AddAddress parseNetworkResponse(String json) {
		AddAddress add = null;
		// A null body returns null, and Gson throws on malformed JSON.
		if (json != null) {
			Gson gson = new Gson();
			add = gson.fromJson(json, AddAddress.class);
		}
		return add;
	}

}
