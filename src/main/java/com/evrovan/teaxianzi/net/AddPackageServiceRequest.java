/*
 * Posts the add_package_service call and hands the listener the raw reply text, or null when the
 * base class finds an empty body or success false.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;

public class AddPackageServiceRequest extends BaseJsonRequest<String> {

	public AddPackageServiceRequest(Context context, String url,
			Response.Listener<String> listener) {
		super(context, url, listener);
		addParam("service_name", "add_package_service");
	}

	@Override
	public String parseNetworkResponse(String data) {
		return data;
	}

}
