/*
 * Posts get_member_transaction_record and turns the JSON reply into an AllBill with Gson. Callers
 * add their own parameters through addParam before queueing, and receive null if the reply is
 * empty or flags failure.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.AllBill;

public class GetAllBillListRequest extends BaseJsonRequest<AllBill> {

	public GetAllBillListRequest(Context context, String url,
			Response.Listener<AllBill> listener) {
		super(context, url, listener);
		addParam("service_name", "get_member_transaction_record");
	}

	@Override
	public AllBill parseNetworkResponse(String data) {
		AllBill allbill = null;
		if (data != null) {
			Gson gson = new Gson();
			allbill = gson.fromJson(data, AllBill.class);
		}
		return allbill;
	}
}
