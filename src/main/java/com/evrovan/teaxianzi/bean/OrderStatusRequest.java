/*
 * Builds a request that adds service_name update_booking_order_status to the given URL's
 * parameters and returns the raw response text as its result.
 */
package com.evrovan.teaxianzi.bean;

import android.content.Context;

import com.android.volley.Response;
import com.evrovan.teaxianzi.net.BaseJsonRequest;

/**
 * 更新预约订单状态，service_name = update_booking_order_status
 */
public class OrderStatusRequest extends BaseJsonRequest<String> {

	public OrderStatusRequest(Context context, String url,
			Response.Listener<String> listener) {
		super(context, url, listener);
		addParam("service_name", "update_booking_order_status");
	}

	@Override
	public String parseNetworkResponse(String json) {
		// No parsing is done, so callers get the text exactly as received.
		return json;
	}

}
