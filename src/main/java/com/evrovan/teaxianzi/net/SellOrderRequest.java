/*
 * Builds the request whose service_name is get_member_sales_product_list and maps the JSON reply
 * onto a SellOrder bean.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.SellOrder;

public class SellOrderRequest extends BaseJsonRequest<SellOrder> {

	public SellOrderRequest(Context context, String url,
			Response.Listener<SellOrder> listener) {
		super(context, url, listener);
		addParam("service_name", "get_member_sales_product_list");

	}

	@Override
	public SellOrder parseNetworkResponse(String json) {

		SellOrder sellorder = null;
		// Parses only when a body is present. A null body returns null, and bad JSON throws.
		if (json != null) {
			Gson gson = new Gson();
			sellorder = gson.fromJson(json, SellOrder.class);
		}
		return sellorder;
	}

}
