/*
 * Builds a BaseJsonRequest tagged with service_name get_enter_tea_fairy_list and maps the response
 * text onto a TeaRoomLookFairy object with Gson.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.TeaRoomLookFairy;

/**
 * 自定义请求参数
 * 自定义返回对象
 */

public class TeaRoomLookFairyRequest extends BaseJsonRequest<TeaRoomLookFairy> {
    public TeaRoomLookFairyRequest(Context context, String url, Response.Listener<TeaRoomLookFairy> listener) {
        super(context, url, listener);
        this.addParam("service_name", "get_enter_tea_fairy_list");
    }

    @Override
    public TeaRoomLookFairy parseNetworkResponse(String response) {
        TeaRoomLookFairy dataRes = null;
        // A null response returns null; malformed JSON makes Gson throw rather than return an
        // object.
        if (response != null) {
            Gson gson = new Gson();
            dataRes = gson.fromJson(response, TeaRoomLookFairy.class);
        }
        return dataRes;
    }
}
