/*
 * Stand-in of the app's server (the backend behind /api/service.ashx, area.js and the uploaded
 * files), written from the app's requests and the bean classes Gson fills from the replies.
 * This file: the program. It serves on 127.0.0.1, http on port 80 and https on 443 (ports from
 * teaserver.http.port / teaserver.https.port; https only when teaserver.keystore names a key
 * store, opened with teaserver.storepass), with its state seeded from teaserver.seed (default
 * stubs/teaserver/seed.json):
 *   POST /api/service.ashx   form fields service_name and data (url-encoded, or multipart with
 *                            files=<file> for upload_file); a JSON reply
 *   GET  /area.js            the cities, city -> districts -> street names
 *   GET  /upload/<name>      a file it holds
 */
package teaserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TeaServer implements HttpHandler {
	private final State state;
	private final Services services;

	public TeaServer(State state) {
		this.state = state;
		this.services = new Services(state);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		String seed = System.getProperty("teaserver.seed", "stubs/teaserver/seed.json");
		State state;
		try (Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
			state = new State(in);
		}
		TeaServer handler = new TeaServer(state);
		InetAddress loopback = InetAddress.getByName("127.0.0.1");

		String keystore = System.getProperty("teaserver.keystore");
		if (keystore != null) {
			char[] pass = System.getProperty("teaserver.storepass", "").toCharArray();
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			try (InputStream in = new FileInputStream(keystore)) {
				ks.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback,
					Integer.getInteger("teaserver.https.port", 443)), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", handler);
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
			System.out.println("teaserver: https on " + https.getAddress());
		}

		// http last: once port 80 answers, https is up too
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback,
				Integer.getInteger("teaserver.http.port", 80)), 0);
		http.createContext("/", handler);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		System.out.println("teaserver: http on " + http.getAddress());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if (method.equals("POST") && path.equals("/api/service.ashx")) {
				service(ex);
			} else if (method.equals("GET") && path.equals("/area.js")) {
				String cities;
				synchronized (state) {
					cities = state.cities.toString();
				}
				send(ex, 200, "application/json; charset=utf-8", cities.getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("GET") && path.startsWith("/upload/")) {
				State.StoredFile f;
				synchronized (state) {
					f = state.fileByName(path.substring("/upload/".length()));
				}
				if (f == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, contentType(f.FileName), f.bytes);
				}
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void service(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> fields = new HashMap<String, String>();
		String fileName = null;
		byte[] file = null;
		if (ex.getRequestURI().getRawQuery() != null) {
			fields.putAll(urlEncoded(ex.getRequestURI().getRawQuery()));
		}
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			for (Part p : multipart(body, parameter(type, "boundary"))) {
				if (p.fileName != null) {
					fileName = p.fileName;
					file = p.bytes;
				} else {
					fields.put(p.name, new String(p.bytes, StandardCharsets.UTF_8));
				}
			}
		} else {
			fields.putAll(urlEncoded(new String(body, StandardCharsets.ISO_8859_1)));
		}
		JsonObject reply;
		JsonObject data = data(fields.get("data"));
		if (data == null) {
			reply = new JsonObject();
			reply.addProperty("success", false);
			reply.addProperty("error_message", "data 不是 JSON 对象");
		} else {
			reply = services.answer(fields.get("service_name"),
					new Services.Call(data, fileName, file));
		}
		send(ex, 200, "application/json; charset=utf-8",
				new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	/** The data field read leniently (some screens write unquoted keys); {} when absent. */
	static JsonObject data(String text) {
		if (text == null || text.trim().isEmpty()) {
			return new JsonObject();
		}
		try {
			JsonReader reader = new JsonReader(new StringReader(text));
			reader.setLenient(true);
			JsonElement e = JsonParser.parseReader(reader);
			return e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static Map<String, String> urlEncoded(String text) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return fields;
	}

	/** name=value of a header such as Content-Type or Content-Disposition; null when absent. */
	private static String parameter(String header, String name) {
		for (String part : header.split(";")) {
			part = part.trim();
			if (part.regionMatches(true, 0, name + "=", 0, name.length() + 1)) {
				String value = part.substring(name.length() + 1).trim();
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				return value;
			}
		}
		return null;
	}

	static class Part {
		String name;
		String fileName;
		byte[] bytes;
	}

	/** The parts of a multipart/form-data body. */
	private static List<Part> multipart(byte[] body, String boundary) {
		List<Part> parts = new ArrayList<Part>();
		if (boundary == null) {
			return parts;
		}
		// ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int at = text.indexOf(delimiter);
		while (at >= 0) {
			int start = at + delimiter.length();
			if (text.startsWith("--", start)) {
				break;
			}
			start = text.indexOf("\r\n", start) + 2;
			int next = text.indexOf("\r\n" + delimiter, start);
			if (next < 0) {
				break;
			}
			int headEnd = text.indexOf("\r\n\r\n", start);
			if (headEnd >= 0 && headEnd < next) {
				Part p = new Part();
				for (String line : text.substring(start, headEnd).split("\r\n")) {
					if (line.regionMatches(true, 0, "Content-Disposition:", 0, 20)) {
						String disposition = new String(line.getBytes(StandardCharsets.ISO_8859_1),
								StandardCharsets.UTF_8);
						p.name = parameter(disposition, "name");
						p.fileName = parameter(disposition, "filename");
					}
				}
				p.bytes = Arrays.copyOfRange(body, headEnd + 4, next);
				if (p.name != null) {
					parts.add(p);
				}
			}
			at = next + 2;
		}
		return parts;
	}

	private static String contentType(String fileName) {
		String name = fileName.toLowerCase();
		if (name.endsWith(".png")) {
			return "image/png";
		}
		if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (name.endsWith(".gif")) {
			return "image/gif";
		}
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
