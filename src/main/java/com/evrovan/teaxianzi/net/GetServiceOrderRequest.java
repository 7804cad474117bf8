/*
 * Builds the request whose service_name is get_member_service_order and reads the JSON reply into
 * a ServiceOrder bean.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.ServiceOrder;

public class GetServiceOrderRequest extends BaseJsonRequest<ServiceOrder> {


	public GetServiceOrderRequest(Context context, String url,
			Response.Listener<ServiceOrder> listener) {
		super(context, url, listener);
		addParam("service_name", "get_member_service_order");
	}

	@Override
	public ServiceOrder parseNetworkResponse(String json) {
		ServiceOrder serviceOrder = null; 
		// Null in gives null out. When there is a body, a fresh Gson maps it and throws
		// JsonSyntaxException if the text is not valid JSON.
		if(json != null){
			Gson gson = new Gson();
			serviceOrder = gson.fromJson(json, ServiceOrder.class);	
		}
		return serviceOrder;
	}

}
