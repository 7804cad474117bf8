/*
 * Builds the request whose service_name is get_tea_fairy_detail and maps its JSON reply onto a
 * TeaFairyDetailInfo bean.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.TeaFairyDetailInfo;

public class GetTeaFairyDetailInfoRequest extends
		BaseJsonRequest<TeaFairyDetailInfo> {

	public GetTeaFairyDetailInfoRequest(Context context, String url,
			Response.Listener<TeaFairyDetailInfo> listener) {
		super(context, url, listener);
		addParam("service_name","get_tea_fairy_detail");
	}

	@Override
	public TeaFairyDetailInfo parseNetworkResponse(String json) {
		TeaFairyDetailInfo detailInfo = null;
		// A null body skips Gson and returns null; an empty string also comes back null from Gson.
		if(json != null){
			Gson gson =  new Gson();
			detailInfo= gson.fromJson(json, TeaFairyDetailInfo.class);
		}
		return detailInfo;
	}

}
