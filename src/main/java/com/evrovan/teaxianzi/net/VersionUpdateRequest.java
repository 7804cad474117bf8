/*
 * Builds a BaseJsonRequest tagged with service_name update_version and returns the response text
 * unchanged, so the String result is the raw response, including null, with nothing parsed here.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;

/**
 * 自定义请求参数
 * 自定义返回对象
 */

public class VersionUpdateRequest extends BaseJsonRequest<String> {
    public VersionUpdateRequest(Context context, String url, Response.Listener<String> listener) {
        super(context, url, listener);
        this.addParam("service_name", "update_version");
    }

    @Override
    public String parseNetworkResponse(String response) {

        return response;
    }
}
