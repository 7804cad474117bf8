/*
 * Posts the get_bbs_tea_fairy_house_list call and parses the JSON reply into a NearTeaFairyList
 * with Gson. The listener receives null whenever the base class skips parsing.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.NearTeaFairyList;

public class CommnityNearTeaFairyRequest extends BaseJsonRequest<NearTeaFairyList> {

	public CommnityNearTeaFairyRequest(Context context, String url, Response.Listener<NearTeaFairyList> listener) {
		super(context, url, listener);
		addParam("service_name", "get_bbs_tea_fairy_house_list");
	}

	@Override
	public NearTeaFairyList parseNetworkResponse(String data) {
		NearTeaFairyList teafairy = null;
		if (data != null) {
			Gson gson = new Gson();
			teafairy = gson.fromJson(data, NearTeaFairyList.class);
		}
		return teafairy;
	}

}
