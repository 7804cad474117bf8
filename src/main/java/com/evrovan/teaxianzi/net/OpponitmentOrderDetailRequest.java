/*
 * Builds the request whose service_name is get_booking_order_detail and reads its JSON reply into
 * an OpponitmentOrderDetail bean.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.OpponitmentOrderDetail;

public class OpponitmentOrderDetailRequest extends
		BaseJsonRequest<OpponitmentOrderDetail> {

	public OpponitmentOrderDetailRequest(Context context, String url,
			Response.Listener<OpponitmentOrderDetail> listener) {
		super(context, url, listener);
		addParam("service_name", "get_booking_order_detail");
	}

	@Override
	public OpponitmentOrderDetail parseNetworkResponse(String json) {
		OpponitmentOrderDetail details = null;
		// A null body returns null. Otherwise a new Gson maps the text and ignores keys that match
		// no field.
		if (json != null) {
			Gson gson = new Gson();
			details = gson.fromJson(json, OpponitmentOrderDetail.class);

		}
		return details;
	}

}
