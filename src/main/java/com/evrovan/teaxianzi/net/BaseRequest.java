package com.evrovan.teaxianzi.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest<T> extends Request<T> {
	protected Response.Listener<T> mListener;
	protected Map<String, String> params = new HashMap<String, String>();
	protected Context mContext;
	public BaseRequest(Context context, String url,
			Response.Listener<T> listener) {
		super(Method.POST, url, new BaseErrorListener(context));
		mListener = listener;
		mContext = context;
		// The screen's queue cancels its requests by this tag when the screen is destroyed.
		setTag(context);
	}

	public BaseRequest(Context context, String url,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mContext = context;
		// The screen's queue cancels its requests by this tag when the screen is destroyed.
		setTag(context);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		VolleyLog.d("request params : %s ", params.toString());
		return params;
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public void addParam(Map<String, String> p) {
		params.putAll(p);
	}
}
