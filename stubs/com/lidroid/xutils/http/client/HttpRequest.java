/*
 * Small replacement of xUtils 2 (com.lidroid.xutils), written from how this app calls it:
 * only the request methods the app passes to HttpUtils.send.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
