/*
 * Builds the request whose service_name is get_near_member_fairy_house_list and parses the JSON
 * reply into a NearTeaFairyList with Gson. It also replaces Volley's default retry behaviour with
 * one policy held for each request.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.NearTeaFairyList;

public class GetNearTeaFairyListRequest extends
		BaseJsonRequest<NearTeaFairyList> {

	private static final int SOCKET_TIMEOUT = 10000;
	/**
	 * Timeout 10000 ms, at most one retry, backoff multiplier 1.0. On a retry, Volley's
	 * DefaultRetryPolicy adds the timeout times the multiplier to the timeout, so the single retry
	 * waits 20000 ms.
	 */
	private final RetryPolicy retryPolicy = new DefaultRetryPolicy(SOCKET_TIMEOUT, 1, 1.0f);

	public GetNearTeaFairyListRequest(Context context, String url,
			Response.Listener<NearTeaFairyList> listener) {
		super(context, url, listener);
		addParam("service_name","get_near_member_fairy_house_list");
	}

	@Override
	public NearTeaFairyList parseNetworkResponse(String json) {
		NearTeaFairyList teafairy = null;
		if(json!= null){
			Gson gson =new Gson();
			teafairy=gson.fromJson(json, NearTeaFairyList.class);
		}
		return teafairy;
	}

	@Override
	public RetryPolicy getRetryPolicy() {
		// One policy for the request's life, so each retry counts against it.
		return retryPolicy;
	}

}
