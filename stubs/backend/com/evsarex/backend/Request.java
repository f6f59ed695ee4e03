package com.evsarex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the backend replacement: its method, host, path, the session headers, and its
 * parameters from the query string, a JSON body, a form body or a multipart body (with files).
 */
public class Request {

	public final String method;
	public final String host;
	public final String path;
	public final String userId;
	public final String token;
	/** Query, JSON and form values together. */
	public final JSONObject params = new JSONObject(true);
	/** Files of a multipart body, by field name. */
	public final Map<String, Store.StoredFile> files = new HashMap<String, Store.StoredFile>();
	/** Every file of a multipart body, in order, several under one field name too. */
	public final List<Store.StoredFile> fileList = new ArrayList<Store.StoredFile>();

	Request(HttpExchange exchange) throws IOException {
		method = exchange.getRequestMethod();
		host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		path = exchange.getRequestURI().getRawPath();
		userId = exchange.getRequestHeaders().getFirst("userId");
		token = exchange.getRequestHeaders().getFirst("token");
		parseForm(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
		} else if (body.length > 0) {
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (text.startsWith("{")) {
				params.putAll(JSON.parseObject(text));
			} else {
				parseForm(text);
			}
		}
	}

	public String string(String key) {
		Object value = params.get(key);
		return value == null ? null : String.valueOf(value).trim();
	}

	public long number(String key) {
		String value = string(key);
		return value == null || value.isEmpty() ? 0 : (long) Double.parseDouble(value);
	}

	private void parseForm(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private void parseMultipart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = attribute(head, "name");
			String fileName = attribute(head, "filename");
			if (name == null) {
				continue;
			}
			byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
			if (fileName != null) {
				files.put(name, new Store.StoredFile(fileName, data));
				fileList.add(files.get(name));
			} else {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String head, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"")
				.matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
