/*
 * Builds the request whose service_name is sales_order_pay and returns the reply text unparsed.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;

public class PayGodOrderRequest extends BaseJsonRequest<String> {
	public PayGodOrderRequest(Context context, String url,
			Response.Listener<String> listener) {
		super(context, url, listener);
		addParam("service_name", "sales_order_pay");

	}

	/**
	 * No conversion happens: the body is returned as it is, null included.
	 */
	@Override
	public String parseNetworkResponse(String json) {
		return json;
	}
	
	
}
