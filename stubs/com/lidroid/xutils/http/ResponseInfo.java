/*
 * Small replacement of xUtils 2 (com.lidroid.xutils), written from how this app calls it:
 * what HttpUtils hands to RequestCallBack.onSuccess.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
	/** the response body */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
