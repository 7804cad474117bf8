/*
 * Requests the tea house list: the constructor adds the service_name parameter, so every instance
 * calls this one service. parseNetworkResponse turns the JSON body into a TeaFairyLookRoom with
 * Gson and returns null when the body is null.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.evrovan.teaxianzi.bean.TeaFairyLookRoom;
import com.evrovan.teaxianzi.net.BaseJsonRequest;

public  class TeaFairyLookRoomRequest extends BaseJsonRequest<TeaFairyLookRoom> {

    public TeaFairyLookRoomRequest(Context context, String url, Response.Listener<TeaFairyLookRoom> listener) {
        super(context, url, listener);
        addParam("service_name", "get_tea_fairy_house_list");
    }

    @Override
    public TeaFairyLookRoom parseNetworkResponse(String json) {
        TeaFairyLookRoom teaFairyLookRoom = null;
        if (json != null) {
            Gson gson = new Gson();
            teaFairyLookRoom = gson.fromJson(json, TeaFairyLookRoom.class);
        }
        return teaFairyLookRoom;
    }
}
