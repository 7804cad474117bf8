/*
 * Builds the request whose service_name is get_tea_fairy_photo_list and reads the JSON reply into
 * a TeaFairyWorkImage bean with Gson.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.TeaFairyWorkImage;

public class GetTeaFairyWorkRequest extends BaseJsonRequest<TeaFairyWorkImage> {

	public GetTeaFairyWorkRequest(Context context, String url, Response.Listener<TeaFairyWorkImage> listener) {
		super(context, "https://www.teaapp.example/api/service.ashx", listener);
		addParam("service_name","get_tea_fairy_photo_list");
	}

	@Override
	public TeaFairyWorkImage parseNetworkResponse(String json) {
		TeaFairyWorkImage teafairyimage = null;
		// Gson is made only when a body exists. Null returns null, and JSON keys with no matching
		// field are ignored.
		if(json != null){
			Gson gson =new Gson();
			teafairyimage=gson.fromJson(json, TeaFairyWorkImage.class);
		}
		return teafairyimage;
	}

}
