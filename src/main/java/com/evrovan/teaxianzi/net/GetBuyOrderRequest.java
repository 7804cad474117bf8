/*
 * Posts get_sales_order_list and reads the JSON reply into a BuyOrder with Gson. Callers add their
 * own parameters through addParam, and receive null if the reply is empty or flags failure.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.BuyOrder;

public class GetBuyOrderRequest extends BaseJsonRequest<BuyOrder> {

	public GetBuyOrderRequest(Context context, String url,
			Response.Listener<BuyOrder> listener) {
		super(context, url, listener);
		addParam("service_name", "get_sales_order_list");
	}

	@Override
	public BuyOrder parseNetworkResponse(String data) {
		BuyOrder buyOrder = null;
		if (data != null) {
			Gson gson = new Gson();
			buyOrder = gson.fromJson(data, BuyOrder.class);
		}
		return buyOrder;
	}

}
