/*
 * Entry point for GET requests: logs the URL, picks the OkHttp-based HttpsRequest or the
 * HttpURLConnection-based HttpRequest, then logs and returns the result, which may be null.
 */
package com.media.nextrtcsdk.common.httprequest;

import android.accounts.NetworkErrorException;

import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class HttpRequestHelper {

	public static final int CONNECT_TIMEOUT = 5000;
	public static final int RECEIVE_TIMEOUT = 5000;
	public static final int MAX_RECEIVED_LENGTH = 2048;

	public static String request(String url) throws SocketTimeoutException, NetworkErrorException, UnknownHostException {

		NRS_LogUtil.i(HttpRequestHelper.class.getSimpleName(), "HTTP Request: " + url);

		String result = "";
		if(url.contains("https://")){
			result = HttpsRequest.get(url);
		}else {
			result = HttpRequest.get(url);
		}

		NRS_LogUtil.i(HttpRequestHelper.class.getSimpleName(), "HTTP Response: " + result);

		return result;
	}


}
