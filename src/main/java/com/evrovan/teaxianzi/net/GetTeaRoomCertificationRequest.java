/*
 * Builds the request whose service_name is tea_house_certification and maps the JSON reply onto a
 * TeaRoomCertiffication bean with Gson.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.TeaRoomCertiffication;

/**
 * 茶室认证
 *
 */
public class GetTeaRoomCertificationRequest extends
		BaseJsonRequest<TeaRoomCertiffication> {

	public GetTeaRoomCertificationRequest(Context context, String url,
			Response.Listener<TeaRoomCertiffication> listener) {
		super(context, url, listener);
		addParam("service_name", "tea_house_certification");
	}

	@Override
	public TeaRoomCertiffication parseNetworkResponse(String json) {
		TeaRoomCertiffication teaRoomCerti = null;
		// This Gson is built before the null check, so it exists even when the body is null and
		// null is returned.
		Gson gson = new Gson();
		if (json != null) {
			teaRoomCerti = gson.fromJson(json, TeaRoomCertiffication.class);

		}
		return teaRoomCerti;
	}

}
