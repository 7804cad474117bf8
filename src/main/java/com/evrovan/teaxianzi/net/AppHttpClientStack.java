/*
 * Adapts Volley's HttpClientStack to take an AndroidHttpClient, passing it straight to the parent,
 * which executes the requests with it.
 */
package com.evrovan.teaxianzi.net;

import android.net.http.AndroidHttpClient;

import com.android.volley.toolbox.HttpClientStack;

/**
 * Volley请求走AndroidHttpClient
 */
public class AppHttpClientStack extends HttpClientStack {

	public AppHttpClientStack(AndroidHttpClient client) {
		super(client);
	}
}
