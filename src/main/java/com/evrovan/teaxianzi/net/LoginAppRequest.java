/*
 * Builds the request whose service_name is member_login and maps the JSON reply onto a UserInfo
 * bean with Gson.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.UserInfo;

public class LoginAppRequest extends BaseJsonRequest<UserInfo> {

	/**
	 * Unlike the other requests here, this one takes an error listener and passes it to
	 * BaseJsonRequest along with the success listener.
	 */
	public LoginAppRequest(Context context, String url, Response.Listener<UserInfo> listener, Response.ErrorListener errorListener) {
		super(context, url, listener, errorListener);
		addParam("service_name", "member_login");
	}

	@Override
	public UserInfo parseNetworkResponse(String json) {
		UserInfo userInfo = null;
		if (json != null) {
			Gson gson = new Gson();
			userInfo = gson.fromJson(json, UserInfo.class);
		}
		return userInfo;
	}

}
