/*
 * Small replacement of android.net.http.AndroidHttpClient (no longer in the SDK), written from
 * how this app calls it (newInstance, then Volley's HttpClientStack calls execute, and close
 * when a screen is done): an Apache HttpClient that performs each request over
 * HttpURLConnection, for http and https.
 */
package android.net.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class AndroidHttpClient implements HttpClient {
	private final String userAgent;
	/**
	 * These params start empty. The real newInstance fills its params with timeouts and the user
	 * agent and turns redirect following off. Here, timeouts come only from each request's own
	 * params, and HttpURLConnection follows redirects by default.
	 */
	private final HttpParams params = new BasicHttpParams();

	private AndroidHttpClient(String userAgent) {
		this.userAgent = userAgent;
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	@Override
	public HttpParams getParams() {
		return params;
	}

	/** Connections are HttpURLConnection's own, one a request: this client holds none to release. */
	public void close() {
	}

	/** No connection manager: connections are HttpURLConnection's own. */
	@Override
	public ClientConnectionManager getConnectionManager() {
		return null;
	}

	@Override
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return perform(request.getURI().toString(), request);
	}

	@Override
	public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
		return execute(request);
	}

	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
		String uri = request.getRequestLine().getUri();
		if (target != null && uri.startsWith("/")) {
			uri = target.toURI() + uri;
		}
		return perform(uri, request);
	}

	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context)
			throws IOException {
		return execute(target, request);
	}

	@Override
	public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler)
			throws IOException, ClientProtocolException {
		return responseHandler.handleResponse(execute(request));
	}

	@Override
	public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler,
			HttpContext context) throws IOException, ClientProtocolException {
		return responseHandler.handleResponse(execute(request));
	}

	@Override
	public <T> T execute(HttpHost target, HttpRequest request,
			ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
		return responseHandler.handleResponse(execute(target, request));
	}

	@Override
	public <T> T execute(HttpHost target, HttpRequest request,
			ResponseHandler<? extends T> responseHandler, HttpContext context)
			throws IOException, ClientProtocolException {
		return responseHandler.handleResponse(execute(target, request));
	}

	private HttpResponse perform(String url, HttpRequest request) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			HttpParams requestParams = request.getParams();
			if (requestParams != null) {
				conn.setConnectTimeout(HttpConnectionParams.getConnectionTimeout(requestParams));
				conn.setReadTimeout(HttpConnectionParams.getSoTimeout(requestParams));
			}
			conn.setRequestMethod(request.getRequestLine().getMethod());
			for (Header header : request.getAllHeaders()) {
				conn.addRequestProperty(header.getName(), header.getValue());
			}
			if (userAgent != null && !request.containsHeader("User-Agent")) {
				conn.setRequestProperty("User-Agent", userAgent);
			}
			if (request instanceof HttpEntityEnclosingRequest) {
				HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
				if (entity != null) {
					if (entity.getContentType() != null && !request.containsHeader("Content-Type")) {
						conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					}
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					try {
						entity.writeTo(out);
					} finally {
						out.close();
					}
				}
			}

			int code = conn.getResponseCode();
			BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
					HttpVersion.HTTP_1_1, code, conn.getResponseMessage()));
			for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
				if (field.getKey() == null) {
					continue; // the status line
				}
				for (String value : field.getValue()) {
					response.addHeader(field.getKey(), value);
				}
			}
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in != null) {
				byte[] bytes;
				try {
					bytes = in.readAllBytes();
				} finally {
					in.close();
				}
				ByteArrayEntity body = new ByteArrayEntity(bytes);
				body.setContentType(conn.getContentType());
				response.setEntity(body);
			}
			return response;
		} finally {
			conn.disconnect();
		}
	}
}
