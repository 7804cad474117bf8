/*
 * Builds the request whose service_name is get_tea_fairy_category_list and reads its JSON reply as
 * a FaeryClassifyList.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.FaeryClassifyList;

public class GetFaeryListClassifyRequest extends
		BaseJsonRequest<FaeryClassifyList> {

	public GetFaeryListClassifyRequest(Context context, String url,
			Response.Listener<FaeryClassifyList> listener) {
		super(context, "https://www.teaapp.example/api/service.ashx", listener);
		addParam("service_name", "get_tea_fairy_category_list");
	}

	@Override
	public FaeryClassifyList parseNetworkResponse(String json) {
		FaeryClassifyList list = null;
		// Gson is built before the null check here, so it is created even when the body is null
		// and the method returns null.
		Gson gson = new Gson();
		if (json != null) {
			list = gson.fromJson(json, FaeryClassifyList.class);
		}
		return list;
	}

}
