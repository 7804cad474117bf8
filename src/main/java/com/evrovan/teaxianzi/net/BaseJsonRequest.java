/*
 * Decodes a Volley reply to text, reads its success flag and error message, and asks the subclass
 * to parse the text only when success holds. The flag and message are stored in fields during
 * parsing and read later in deliverResponse. As a result the listener is always called, with null
 * when parsing was skipped, and a failure that carries a message also shows a dialog.
 */
package com.evrovan.teaxianzi.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evrovan.teaxianzi.activity.RechargeActivity;
import com.evrovan.teaxianzi.utils.ZdfJson;
import com.evrovan.teaxianzi.view.Dialog;

import java.io.UnsupportedEncodingException;

public abstract class BaseJsonRequest<T> extends BaseRequest<T> {
	private boolean success;
	private String msg;

	public BaseJsonRequest(Context context, String url,
			Response.Listener<T> listener) {
		super(context, url, listener);
	}

	protected BaseJsonRequest(Context context, String url,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(context, url, listener, errorListener);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String data;
		T result = null;
		try {
			data = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset when the named charset is not supported.
			data = new String(response.data);
		}
		if (!TextUtils.isEmpty(data)) {
			VolleyLog.d(
					"devuser the request %s , devuser data :%s",
					getUrl(), data);
			ZdfJson<String> zdfJson = new ZdfJson<String>(mContext, data);
			// A reply with no success key counts as successful, and a missing error_message reads
			// as empty.
			success = zdfJson.getBoolean("success", true);
			msg = zdfJson.getString("error_message", "");
			if (success) {
				result = parseNetworkResponse(data);
			}
		}
		// A skipped parse is still reported as a success with a null result, so server-side
		// failures never reach the error listener.
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	/**
	 * 子类实现的方法，子类重写方法来解析对应的类型
	 */
	public abstract T parseNetworkResponse(String data);

	@Override
	protected void deliverResponse(T result) {
		if (mListener != null) {
			mListener.onResponse(result);
			// An empty body leaves msg null, which isEmpty treats as empty, so no dialog appears
			// in that case.
			if (!success && !TextUtils.isEmpty(msg)) {
				Dialog.showSelectDialog(mContext, msg, new Dialog.DialogClickListener() {

					@Override
					public void confirm() {
						if (msg.equals("您的账号已在其他手机上登录,请重新登入!")) {
						}

						// Confirming opens RechargeActivity only for the two messages compared
						// here; any other text opens nothing.
						if (msg.equals("余额不足，请到我的余额充值！")) {
							Intent in = new Intent(mContext,
									RechargeActivity.class);
							mContext.startActivity(in);
						}
						if (msg.equals("账户余额不足，请先充值！")) {
							Intent in = new Intent(mContext,
									RechargeActivity.class);
							mContext.startActivity(in);
						}
					}

					@Override
					public void cancel() {
					}
				});
			}
		}
	}
}
