/*
 * Builds a BaseJsonRequest tagged with service_name update_member_gender and returns the response
 * text unchanged, so the String result is the raw response with nothing parsed here.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;

public class UpdateSexRequest extends BaseJsonRequest<String>{
    public UpdateSexRequest(Context context, String url, Response.Listener<String> listener){
        super(context, url, listener);
        this.addParam("service_name", "update_member_gender");
    }

    @Override
    public String parseNetworkResponse(String response) {
        return response;
    }
}
