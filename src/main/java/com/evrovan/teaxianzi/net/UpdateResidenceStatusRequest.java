/*
 * Builds a BaseJsonRequest tagged with service_name update_enter_record_state and returns the
 * response text unchanged, so the String result is the raw response with nothing parsed here at
 * all.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;

public class UpdateResidenceStatusRequest extends BaseJsonRequest<String>{
    public UpdateResidenceStatusRequest(Context context, String url, Response.Listener<String> listener) {
        super(context, url, listener);
        this.addParam("service_name", "update_enter_record_state");
    }

    @Override
    public String parseNetworkResponse(String response) {
        return response;
    }
}
