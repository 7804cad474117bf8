/*
 * Builds the request whose service_name is query_tea_house_list and reads the JSON reply into a
 * NearTeaFairyList. The tea room search uses the same service name but a TeaRoomList bean.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.NearTeaFairyList;

public class SearchTeaFairyRequest extends BaseJsonRequest<NearTeaFairyList> {

	public SearchTeaFairyRequest(Context context, String url,
			Response.Listener<NearTeaFairyList> listener) {
		super(context, url, listener);
		addParam("service_name", "query_tea_house_list");
	}

	@Override
	public NearTeaFairyList parseNetworkResponse(String json) {

		NearTeaFairyList searchteafairy = null;
		// A null body gives null, and Gson throws on malformed JSON.
		if (json != null) {
			Gson gson = new Gson();
			searchteafairy = gson.fromJson(json, NearTeaFairyList.class);
		}

		return searchteafairy;
	}

}
