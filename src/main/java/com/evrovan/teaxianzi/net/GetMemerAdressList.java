/*
 * Builds the request whose service_name is get_member_address_list and maps the JSON reply onto a
 * GetMemberAddressList bean with Gson.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.GetMemberAddressList;

public class GetMemerAdressList extends BaseJsonRequest<GetMemberAddressList> {

	public GetMemerAdressList(Context context, String url,
			Response.Listener<GetMemberAddressList> listener) {
		super(context, url, listener);
		addParam("service_name", "get_member_address_list");
	}

	@Override
	public GetMemberAddressList parseNetworkResponse(String json) {
		GetMemberAddressList getmemberaddresslist = null;
		// Gson ignores JSON keys that have no matching bean field, and a null body returns null
		// without parsing.
		if (json != null) {
			Gson gson = new Gson();
			getmemberaddresslist = gson.fromJson(json,
					GetMemberAddressList.class);
		}
		return getmemberaddresslist;
	}

}
