/*
 * Builds the request whose service_name is get_near_member_fairy_house_list, the same name the
 * near tea fairy list request uses, but parses the reply into a TeaRoomList. It also keeps one
 * retry policy for the whole request.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.TeaRoomList;

public class GetTeaRoomListRequest extends BaseJsonRequest<TeaRoomList> {
	private static final int SOCKET_TIMEOUT = 10000;
	/**
	 * The first timeout is 10000 ms, with one retry and a multiplier of 1.0. DefaultRetryPolicy
	 * grows the timeout by itself times the multiplier, so the retry gets 20000 ms.
	 */
	private final RetryPolicy retryPolicy = new DefaultRetryPolicy(SOCKET_TIMEOUT, 1, 1.0f);

	public GetTeaRoomListRequest(Context context, String url, Response.Listener<TeaRoomList> listener) {
		super(context, "https://www.teaapp.example/api/service.ashx", listener);
		addParam("service_name", "get_near_member_fairy_house_list");
	}

	@Override
	public TeaRoomList parseNetworkResponse(String json) {
		TeaRoomList teaRoomList = null;
		if (json != null) {
			Gson gson = new Gson();
			teaRoomList = gson.fromJson(json, TeaRoomList.class);
		}
		return teaRoomList;
	}

	@Override
	public RetryPolicy getRetryPolicy() {
		// One policy for the request's life, so each retry counts against it.
		return retryPolicy;
	}

}
