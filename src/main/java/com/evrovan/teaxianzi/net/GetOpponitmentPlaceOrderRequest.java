/*
 * Builds the request whose service_name is booking_order and maps its JSON reply onto an
 * OpponitmentPlaceOrder bean.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.OpponitmentPlaceOrder;

public class GetOpponitmentPlaceOrderRequest extends
		BaseJsonRequest<OpponitmentPlaceOrder> {

	public GetOpponitmentPlaceOrderRequest(Context context, String url,
			Response.Listener<OpponitmentPlaceOrder> listener) {
		super(context, url, listener);
		addParam("service_name", "booking_order");
	}

	@Override
	public OpponitmentPlaceOrder parseNetworkResponse(String json) {

		OpponitmentPlaceOrder oppo = null;
		// Without a body nothing is parsed and null is returned. Gson also returns null for an
		// empty string and throws on malformed JSON.
		if (json != null) {
			Gson gson = new Gson();
			oppo = gson.fromJson(json, OpponitmentPlaceOrder.class);
		}
		return oppo;
	}

}
