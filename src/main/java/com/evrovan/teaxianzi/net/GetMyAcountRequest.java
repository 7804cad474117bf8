/*
 * Builds the request whose service_name is get_member_amount and reads the JSON reply into a
 * MyAcount bean.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.MyAcount;

public class GetMyAcountRequest extends BaseJsonRequest<MyAcount> {

	public GetMyAcountRequest(Context context, String url,
			Response.Listener<MyAcount> listener) {
		super(context, url, listener);
		addParam("service_name", "get_member_amount");
	}

	@Override
	public MyAcount parseNetworkResponse(String json) {
		MyAcount myacount = null;
		// A null body short-circuits to null; otherwise a new Gson instance does the mapping.
		if (json != null) {
			Gson gson = new Gson();
			myacount = gson.fromJson(json, MyAcount.class);
		}
		return myacount;
	}

}
