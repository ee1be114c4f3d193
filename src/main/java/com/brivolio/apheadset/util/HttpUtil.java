/*
 * Sends GET requests with URL-encoded query parameters and reads whole bodies into memory.
 * requestStream returns the open body stream, and readAll drains that stream and closes it.
 */
package com.brivolio.apheadset.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpUtil {
	private static final int TIMEOUT_MILLIS = 10 * 1000;

	/**
	 * GETs url with the map's entries as query parameters and returns the response body. An HTTP
	 * error status throws IllegalArgumentException; an unreachable server throws IOException.
	 */
	public static InputStream requestStream(String url, HashMap params) throws IOException {
		StringBuilder address = new StringBuilder(url);
		// Uses '&' when url already has a query. For example, "a?x=1" with {k: "v w"} becomes
		// "a?x=1&k=v+w".
		char separator = url.indexOf('?') < 0 ? '?' : '&';
		// Parameters come in HashMap iteration order, which is not fixed.
		for (Object entry : params.entrySet()) {
			Map.Entry param = (Map.Entry) entry;
			address.append(separator).append(URLEncoder.encode(String.valueOf(param.getKey()), "UTF-8"))
					.append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			separator = '&';
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		// getResponseCode makes the connection. A status of 400 or more disconnects and throws;
		// any lower status returns the body.
		int status = connection.getResponseCode();
		if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
			connection.disconnect();
			throw new IllegalArgumentException("HTTP status " + status + " from " + url);
		}
		return connection.getInputStream();
	}

	public static byte[] readAll(InputStream in) throws IOException {
		// The stream is closed in finally, even when a read throws.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
