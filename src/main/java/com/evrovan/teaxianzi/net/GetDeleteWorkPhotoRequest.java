/*
 * Builds the request whose service_name is delete_work_photo and hands back the raw reply text
 * with no parsing.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;

public class GetDeleteWorkPhotoRequest extends BaseJsonRequest<String> {

	public GetDeleteWorkPhotoRequest(Context context, String url,
			Response.Listener<String> listener) {
		super(context, url, listener);
		addParam("service_name", "delete_work_photo");
	}

	/**
	 * The body passes through unchanged, so a null body stays null.
	 */
	@Override
	public String parseNetworkResponse(String json) {
		return json;
	}

}
