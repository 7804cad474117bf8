/*
 * Posts the application_enter_tea_house call. The listener gets the reply body unchanged, or null
 * when the body is empty or reports success false.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;

public class ApplyRedienceTeaRoomRequest extends BaseJsonRequest<String> {

	public ApplyRedienceTeaRoomRequest(Context context,
			String url, Response.Listener<String> listener) {
		super(context, url, listener);
		addParam("service_name", "application_enter_tea_house");
	}

	@Override
	public String parseNetworkResponse(String data) {
		return data;
	}

}
