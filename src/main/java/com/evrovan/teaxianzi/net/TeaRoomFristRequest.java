/*
 * Builds the request whose service_name is get_tea_house_detail and maps the JSON reply onto a
 * TeaRoomFirst bean with Gson.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.TeaRoomFirst;

public class TeaRoomFristRequest extends BaseJsonRequest<TeaRoomFirst> {

	public TeaRoomFristRequest(Context context, String url,
			Response.Listener<TeaRoomFirst> listener) {
		super(context, url, listener);
		addParam("service_name","get_tea_house_detail");
	}

	@Override
	public TeaRoomFirst parseNetworkResponse(String json) {

		TeaRoomFirst tearoomfirst = null;
		// Only a non-null body is parsed; otherwise the result is null.
		if(json != null){
			Gson gson =new Gson(); 
			tearoomfirst=gson.fromJson(json, TeaRoomFirst.class);
		}
		return tearoomfirst;
	}

}
