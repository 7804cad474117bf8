/*
 * Posts complete_booking_order and passes the reply text through unchanged. The listener gets null
 * if the body is empty or success is false.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;

public class CompleteBookingOrderRequest extends BaseJsonRequest<String> {

	public CompleteBookingOrderRequest(Context context,
			String url, Response.Listener<String> listener) {
		super(context, url, listener);
		addParam("service_name", "complete_booking_order");
	}

	@Override
	public String parseNetworkResponse(String data) {
		return data;
	}

}
