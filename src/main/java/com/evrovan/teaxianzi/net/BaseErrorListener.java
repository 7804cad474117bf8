/*
 * Logs every failed Volley request and, when it has a context, shows a short toast: a timeout
 * message for TimeoutError and a generic network error otherwise.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.evrovan.teaxianzi.R;

/**
 * 请求失败时提示用户
 */
public class BaseErrorListener implements Response.ErrorListener {
	private Context mContext;

	public BaseErrorListener(Context context) {
		mContext = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		VolleyLog.e("request error : %s ", error);
		// Logging happens first, so with a null context the error is still recorded but nothing is
		// shown.
		if (mContext == null) {
			return;
		}
		// 超时单独提示，其他都按网络错误
		int msg = error instanceof TimeoutError ? R.string.request_timed_out
				: R.string.network_error;
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
}
