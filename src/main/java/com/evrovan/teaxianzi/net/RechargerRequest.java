/*
 * Builds the request whose service_name is add_member_transaction_record and returns the raw reply
 * text.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;

public class RechargerRequest extends BaseJsonRequest<String> {

	public RechargerRequest(Context context, String url,
			Response.Listener<String> listener) {
		super(context, url, listener);
		addParam("service_name","add_member_transaction_record");
	}

	/**
	 * Returns the body untouched, so any JSON decoding is left to the caller.
	 */
	@Override
	public String parseNetworkResponse(String json) {
		return json;
	}

}
