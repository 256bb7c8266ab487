/*
 * Sends a phone-number lookup as a Volley JSON request. requestPhones builds the URL from the
 * phone endpoint plus common info and the URL-encoded phones list, then queues the request with a
 * 30-second single-attempt policy. It records the request in the inherited mRequests list, and
 * responses go to the listeners passed to the constructor.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import jaltabex.lxy.volley.dao.DaoException;

/**
 * 手机号查询请求
 */
public class PhoneRequest <T> extends BaseRequest {
	// 回调接口
	public Response.Listener<JSONObject> successListener;
	public Response.ErrorListener errorListener;

	public PhoneRequest(Response.Listener<JSONObject> successListener,
			Response.ErrorListener errorListener) {
		this.successListener = successListener;
		this.errorListener = errorListener;
	}

	/**
	 * 获取手机号
	 * 
	 * @param phones
	 * @throws DaoException
	 */
	public void requestPhones(String phones) throws DaoException,JSONException {
		// Both listeners must be set; otherwise a DaoException is thrown before any URL is built
		// or request queued.
		if (errorListener == null || successListener == null) {
			throw new DaoException("dao initial erro");
		}
		String url = UrlConstants.PHONE_URL;
		String urlForCache;
		try {
			// The phones string is URL-encoded before it is appended to the URL.
			urlForCache = ProcessUtils.urlAppendCommonInfo(url)+"&phones="+URLEncoder.encode(phones, "UTF-8");
			RequestQueue queue = VolleyHelper.getQueue();
			// Although a JsonPostRequest, it is sent as GET with a null body, so phones travel
			// only in the query string.
			Request<JSONObject> jsonRequest = new JsonPostRequest(
					Request.Method.GET, urlForCache, null, successListener,
					errorListener);
			// A 30000 ms timeout with 0 retries means a timed-out request goes straight to
			// errorListener instead of being resent.
			jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
					30 * 1000, 0,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			queue.add(jsonRequest);
			mRequests.add(jsonRequest);
		} catch (UnsupportedEncodingException e) {
			throw new DaoException("base 64 encode error");
		}

	}
}
