/*
 * Builds the request whose service_name is get_booking_order_list and reads the JSON reply into an
 * OrderList bean via Gson.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.OrderList;

public class GetOrderListRequest extends BaseJsonRequest<OrderList> {

	public GetOrderListRequest(Context context, String url,
			Response.Listener<OrderList> listener) {
		super(context, url, listener);
		addParam("service_name", "get_booking_order_list");

	}

	@Override
	public OrderList parseNetworkResponse(String json) {
		OrderList orderlist = null;
		// A null body returns null; a new Gson is created per call.
		if (json != null) {
			Gson gson = new Gson();
			orderlist = gson.fromJson(json, OrderList.class);
		}
		return orderlist;
	}

}
