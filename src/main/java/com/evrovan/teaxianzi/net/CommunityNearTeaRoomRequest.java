/*
 * Posts get_bbs_tea_fairy_house_list and reads the JSON reply into a TeaRoomList with Gson. The
 * listener receives null whenever the base class skips parsing because the body is empty or the
 * success flag is false.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.TeaRoomList;

public class CommunityNearTeaRoomRequest extends BaseJsonRequest<TeaRoomList> {

	public CommunityNearTeaRoomRequest(Context context, String url, Response.Listener<TeaRoomList> listener) {
		super(context, url, listener);
		addParam("service_name", "get_bbs_tea_fairy_house_list");
	}

	@Override
	public TeaRoomList parseNetworkResponse(String data) {
		TeaRoomList teaRoomList = null;
		if (data != null) {
			Gson gson = new Gson();
			teaRoomList = gson.fromJson(data, TeaRoomList.class);
		}
		return teaRoomList;
	}

}
