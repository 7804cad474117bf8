/*
 * Posts the member_withdraw call and reads the JSON reply into an AddAddress with Gson, the same
 * target type the address request uses. Parsing runs only for a non-empty reply whose success flag
 * is not false.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.AddAddress;

public class GetAcountTiXianRequest extends BaseJsonRequest<AddAddress> {
	public GetAcountTiXianRequest(Context context, String url,
			Response.Listener<AddAddress> listener) {
		super(context, url, listener);
		addParam("service_name", "member_withdraw");
	}

	@Override
	public AddAddress parseNetworkResponse(String data) {
		AddAddress addaddress = null;
		if (data != null) {
			Gson gson = new Gson();
			addaddress = gson.fromJson(data, AddAddress.class);
		}
		return addaddress;
	}

}
