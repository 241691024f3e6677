/*
 * Carries all of the library's traffic along one path. resolve rewrites the address, open sends
 * the body and checks the status, exchange serializes the parameter and reads the answer into
 * text, and map turns that text into an object. The instance methods add a timeout, an on/off
 * switch and an option to drop answers, and they turn every failure into a logged warning and
 * null.
 */
package com.obdedex.lib.communication.http;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * JSON over HTTP: a non-null param is POSTed as JSON (a String param is taken as JSON already), a null
 * one makes a GET; the UTF-8 answer is mapped onto the result class with Gson (field names = JSON
 * keys). Every failure gives null. The int of the constructor is a timeout step of 10 s (callers use
 * 1 for small actions, 2 for lists, 3 for uploads, 4 for payments, 5 for reports).
 */
public class HttpRequester {
	private static final String TAG = "HttpRequester";
	/** A File field (avatar, tip-off pictures) goes as the Base64 text of the file's bytes. */
	private static final Gson GSON = new GsonBuilder().registerTypeHierarchyAdapter(File.class, new TypeAdapter<File>() {
		@Override
		public void write(JsonWriter out, File file) throws IOException {
			if (file == null) out.nullValue();
			else out.value(Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
		}

		@Override
		public File read(JsonReader in) throws IOException {
			in.skipValue();
			return null;
		}
	}).create();

	private final int mTimeout;
	/**
	 * When false, request returns null at once without touching the network.
	 */
	private boolean mEnabled = true;
	private boolean mIgnoreResponse;

	public HttpRequester(Context context, int mode) {
		mTimeout = timeoutOf(mode);
	}

	public static int timeoutOf(int mode) {
		// Anything below 1 counts as 1: mode 0 or -3 gives 10000 ms, and mode 6 gives 60000 ms.
		return Math.max(1, mode) * 10000;
	}

	/**
	 * The one address setting: with the system property news.server (e.g. http://127.0.0.1:8089) a
	 * request keeps its path and query and goes to that address; unset, the URL stands.
	 */
	public static String resolve(String url) {
		String server = System.getProperty("news.server");
		if (server == null || server.length() == 0 || url == null) return url;
		int host = url.indexOf("://");
		if (host < 0) return url;
		// The host ends at the first '/', '?' or '#' after "://", or at the end of the text, and
		// everything from there on is kept. With "://" at index 4 and the first '/' after it at
		// index 12, the result is the server plus the text from index 12. A URL with no path gives
		// the bare server.
		int path = host + 3;
		while (path < url.length() && "/?#".indexOf(url.charAt(path)) < 0) path++;
		// A trailing slash is dropped so that the kept path, which starts with '/', does not
		// double it.
		if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
		return server + url.substring(path);
	}

	/** Opens the request (POST of body when not null, else GET); throws on a non-2xx answer. */
	public static HttpURLConnection open(String url, String body, int timeout) throws IOException {
		// On success the caller owns the open connection and must disconnect it. On a non-2xx code
		// the connection is disconnected here before the throw.
		HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		if (body != null) {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
		}
		// Reading the status code completes the exchange; for a GET it is the first step that
		// touches the network.
		int code = conn.getResponseCode();
		if (code < 200 || code > 299) {
			conn.disconnect();
			throw new IOException("HTTP " + code + " for " + url);
		}
		return conn;
	}

	/** Sends param (JSON, or GET when null) and gives the answer as UTF-8 text. */
	public static String exchange(String url, Object param, int timeout) throws IOException {
		// A String is sent unchanged, so callers can pass ready-made JSON. Any other object goes
		// through GSON with its File adapter.
		String body = param == null ? null : param instanceof String ? (String) param : GSON.toJson(param);
		HttpURLConnection conn = open(url, body, timeout);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// The whole answer is buffered before decoding, so a multibyte character split across
			// two reads still decodes intact.
			for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
			in.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}

	public static <T> T map(String text, Class<T> type) {
		return text == null || type == null ? null : GSON.fromJson(text, type);
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	/** When set, the request is sent but its answer is not read into a result. */
	public void setIgnoreResponse(boolean ignore) {
		mIgnoreResponse = ignore;
	}

	/** The answer as text, or null on failure. */
	public String request(String url, Object param) {
		if (!mEnabled) return null;
		try {
			String text = exchange(url, param, mTimeout);
			// With the ignore option the answer is still read in full, then dropped.
			return mIgnoreResponse ? null : text;
		} catch (IOException | JsonIOException e) {
			Log.w(TAG, url + ": " + e);
			return null;
		}
	}

	public <T> T request(String url, Object param, Class<T> type) {
		// A failed, disabled or ignored request gives null text, and map then gives null too.
		String text = request(url, param);
		try {
			return map(text, type);
		} catch (RuntimeException e) {
			Log.w(TAG, url + ": " + e);
			return null;
		}
	}

	/**
	 * This method and all those below are other names for the two request methods and behave
	 * exactly like them.
	 */
	public String requestString(String url, Object param) {
		return request(url, param);
	}

	public String requestJson(String url, Object param) {
		return request(url, param);
	}

	public <T> T requestJson(String url, Object param, Class<T> type) {
		return request(url, param, type);
	}

	public <T> T requestList(String url, Object param, Class<T> type) {
		return request(url, param, type);
	}

	public <T> T postJson(String url, String json, Class<T> type) {
		return request(url, json, type);
	}

	public <T> T send(String url, Object param, Class<T> type) {
		return request(url, param, type);
	}

	public <T> T sendRequest(String url, Object param, Class<T> type) {
		return request(url, param, type);
	}

	public <T> T fetch(String url, Object param, Class<T> type) {
		return request(url, param, type);
	}

	public <T> T fetchObject(String url, Object param, Class<T> type) {
		return request(url, param, type);
	}

	public <T> T requestObject(String url, Object param, Class<T> type) {
		return request(url, param, type);
	}

	public <T> T post(String url, Object param, Class<T> type) {
		return request(url, param, type);
	}
}
