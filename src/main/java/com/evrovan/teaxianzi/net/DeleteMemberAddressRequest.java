/*
 * Posts delete_member_address and returns the raw reply string, which is null when the base class
 * finds an empty body or success false.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;

public class DeleteMemberAddressRequest extends BaseJsonRequest<String> {

	public DeleteMemberAddressRequest(Context context,
			String url, Response.Listener<String> listener) {
		super(context, url, listener);
		addParam("service_name", "delete_member_address");
	}

	@Override
	public String parseNetworkResponse(String data) {
		return data;
	}

}
