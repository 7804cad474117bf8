/*
 * Posts delete_member_enter_house and returns the reply text as is. An empty body or a false
 * success flag yields null instead.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;

public class DeleteEnterTeaFairyRequest extends BaseJsonRequest<String> {

	public DeleteEnterTeaFairyRequest(Context context, String url,
			Response.Listener<String> listener) {
		super(context, url, listener);
		addParam("service_name", "delete_member_enter_house");
	}

	@Override
	public String parseNetworkResponse(String data) {
		return data;
	}

}
