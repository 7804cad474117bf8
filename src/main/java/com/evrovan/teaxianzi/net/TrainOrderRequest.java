/*
 * Builds a BaseJsonRequest tagged with service_name get_training_order_list and maps the response
 * text onto a TrainOrder object with Gson.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.TrainOrder;

/**
 * 自定义请求参数
 * 自定义返回对象
 */
public class TrainOrderRequest extends BaseJsonRequest<TrainOrder>{
    public TrainOrderRequest(Context context, String url, Response.Listener<TrainOrder> listener) {
        super(context, url, listener);
        this.addParam("service_name", "get_training_order_list");
    }

    @Override
    public TrainOrder parseNetworkResponse(String response) {
        TrainOrder dataRes = null;
        // A null response returns null; malformed JSON makes Gson throw rather than return an
        // object.
        if (response != null) {
            Gson gson = new Gson();
            dataRes = gson.fromJson(response, TrainOrder.class);
        }
        return dataRes;
    }
}
