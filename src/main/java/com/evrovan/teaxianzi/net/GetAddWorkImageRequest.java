/*
 * Posts add_work_image and reads the JSON reply into an AddAddress with Gson. The service_name set
 * here goes in the POST form alongside any parameters the caller adds, and the listener gets null
 * when parsing is skipped.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.AddAddress;

public class GetAddWorkImageRequest extends BaseJsonRequest<AddAddress> {
	public GetAddWorkImageRequest(Context context, String url,
			Response.Listener<AddAddress> listener) {
		super(context, "https://www.service.example/api/service.ashx", listener);
		addParam("service_name", "add_work_image");
	}

	@Override
	public AddAddress parseNetworkResponse(String data) {
		AddAddress addAddress = null;
		if (data != null) {
			Gson gson = new Gson();
			addAddress = gson.fromJson(data, AddAddress.class);
		}
		return addAddress;
	}

}
