/*
 * Performs a plain GET over HttpURLConnection with the shared connect and read timeouts and
 * returns the body as a string. Only a socket timeout propagates as an exception; every other
 * failure, including a non-200 status, is printed and becomes a null return.
 */
package com.media.nextrtcsdk.common.httprequest;

import android.accounts.NetworkErrorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

class HttpRequest {

	public HttpRequest() {}

	public static String get(String uri) throws SocketTimeoutException {
		String jsonStr = null;
		HttpURLConnection httpConnection = null;
		try {
			httpConnection = (HttpURLConnection) new URL(uri).openConnection();
			httpConnection.setRequestMethod("GET");
			httpConnection.setReadTimeout(HttpRequestHelper.RECEIVE_TIMEOUT);
			httpConnection.setConnectTimeout(HttpRequestHelper.CONNECT_TIMEOUT);
			int responseStatus = httpConnection.getResponseCode();
			if (responseStatus == HttpURLConnection.HTTP_OK) {
				jsonStr = getStringFromInputStream(httpConnection
						.getInputStream());
			}else{
				// The generic catch below catches this, so callers get null rather than
				// NetworkErrorException.
				throw new NetworkErrorException("response status is "
						+ responseStatus);
			}
			return jsonStr;
		} catch (SocketTimeoutException e) {
			// Rethrown as a new SocketTimeoutException with a fixed message.
			throw new SocketTimeoutException("timeout");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpConnection != null) {
				// Runs on every path, including the return of the body above.
				httpConnection.disconnect();
			}
		}
		return null;
	}

	private static String getStringFromInputStream(InputStream in)
			throws IOException {

		String result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = -1;
		byte[] b = new byte[HttpRequestHelper.MAX_RECEIVED_LENGTH];
		while ((i = in.read(b)) != -1) {
			baos.write(b, 0, i);
		}
		in.close();
		// Decodes with the platform default charset; the 2048-byte buffer only sets the read chunk
		// size, not a limit on body length.
		result = baos.toString();
		baos.close();

		return result;
	}

}
