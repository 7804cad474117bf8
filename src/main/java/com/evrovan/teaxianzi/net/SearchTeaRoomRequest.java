/*
 * Builds the request whose service_name is query_tea_house_list and parses its JSON reply into a
 * TeaRoomList bean with Gson.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.TeaRoomList;

public class SearchTeaRoomRequest extends BaseJsonRequest<TeaRoomList> {

	public SearchTeaRoomRequest(Context context, String url,
			Response.Listener<TeaRoomList> listener) {
		super(context, url, listener);
		addParam("service_name", "query_tea_house_list");
	}

	@Override
	public TeaRoomList parseNetworkResponse(String json) {

		TeaRoomList searchTeaRoom = null;
		// A null body returns null, and Gson ignores reply keys that have no TeaRoomList field.
		if (json != null) {
			Gson gson = new Gson();
			searchTeaRoom = gson.fromJson(json, TeaRoomList.class);
		}

		return searchTeaRoom;
	}

}
