/*
 * Builds the request whose service_name is update_tea_fairy_info and reads the JSON reply into an
 * AddAddress bean via Gson.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.AddAddress;

public class GetUpdateTeaFairyInfoRequest extends BaseJsonRequest<AddAddress> {

	public GetUpdateTeaFairyInfoRequest(Context context, String url, Response.Listener<AddAddress> listener) {
		super(context, url, listener);
		addParam("service_name", "update_tea_fairy_info");
	}

	@Override
	public AddAddress parseNetworkResponse(String json) {
		AddAddress add = null;
		// A null body returns null; otherwise a fresh Gson maps the text.
		if(json!= null){
			Gson gson = new Gson();
			add = gson.fromJson(json, AddAddress.class);
		}
		return add;
	}

}
