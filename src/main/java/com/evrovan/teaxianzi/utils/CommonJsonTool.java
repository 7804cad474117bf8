/*
 * Builds request bodies as JSON text: one method turns a string map into a flat object, the other
 * turns cart items into an array of objects.
 */
package com.evrovan.teaxianzi.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evrovan.teaxianzi.bean.InterfaceBean;

/**
 * 请求参数拼成json
 */
public class CommonJsonTool {

	/**
	 * 把参数map拼成json对象文本，如 {"member_id":"1","token":"x"}
	 */
	public static String CreateJson(HashMap<String, String> map) {
		JSONObject object = new JSONObject();
		// A null map gives "{}".
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				try {
					// In org.json, putting a null value removes the key, so that parameter is left
					// out.
					object.put(entry.getKey(), entry.getValue());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return object.toString();
	}

	/**
	 * 把购物车里的商品拼成json数组文本，每项有 serviceID、price、quantity、type
	 */
	public static String changeArrayDateToJson(ArrayList<InterfaceBean> list) {
		JSONArray array = new JSONArray();
		// A null list gives "[]".
		if (list != null) {
			for (InterfaceBean bean : list) {
				JSONObject object = new JSONObject();
				try {
					object.put("serviceID", bean.serviceID);
					object.put("price", bean.price);
					object.put("quantity", bean.quantity);
					object.put("type", bean.type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The object is added even if a put failed, so the array keeps one entry per item,
				// in list order.
				array.put(object);
			}
		}
		return array.toString();
	}
}
