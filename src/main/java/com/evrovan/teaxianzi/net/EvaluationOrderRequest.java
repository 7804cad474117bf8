/*
 * Posts evaluation_order and gives the listener the raw reply, or null after an empty body or a
 * false success flag.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;

public class EvaluationOrderRequest extends BaseJsonRequest<String>{

	public EvaluationOrderRequest(Context context, String url,
			Response.Listener<String> listener) {
		super(context, url, listener);
		addParam("service_name", "evaluation_order");
		
	}

	@Override
	public String parseNetworkResponse(String data) {
		return data;
	}

}
