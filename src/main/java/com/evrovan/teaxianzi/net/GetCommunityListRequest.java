/*
 * Posts get_home_tea_fairy_house_list, parses the JSON reply into a CommunityList with Gson, and
 * supplies its own retry policy in place of the queue's default.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.CommunityList;

public class GetCommunityListRequest extends BaseJsonRequest<CommunityList> {
	
	private static final int SOCKET_TIMEOUT = 10000;
	/**
	 * A ten-second first timeout with one retry. A backoff multiplier of 1.0 grows the timeout by
	 * its own size, so the retry waits 10000 + 10000 × 1.0 = 20000 ms before the error listener is
	 * called.
	 */
	private final RetryPolicy retryPolicy = new DefaultRetryPolicy(SOCKET_TIMEOUT, 1, 1.0F);
	public GetCommunityListRequest(Context context, String url,
			Response.Listener<CommunityList> listener) {
		super(context, url, listener);
		addParam("service_name", "get_home_tea_fairy_house_list");
	}

	@Override
	public CommunityList parseNetworkResponse(String data) {
		CommunityList communityList = null;
		if (data != null) {
			Gson gson = new Gson();
			communityList = gson.fromJson(data, CommunityList.class);
		}
		return communityList;
	}
	
	@Override
	public RetryPolicy getRetryPolicy() {
		// One policy for the request's life, so each retry counts against it.
		return retryPolicy;
	}

}
