/*
 * Posts a JSON body with a fuid and a session config to the fuid session URL through the shared
 * Volley queue. The response goes to the listeners given at construction. Both listeners must be
 * non-null, or requestSession throws before building anything. Encoding and JSON failures are
 * rethrown as DaoException.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import jaltabex.lxy.volley.dao.DaoException;

public class FuidSessionRequest extends BaseRequest {

	public String baseUrl = UrlConstants.FUID_SESSION_URL;
	public Response.Listener<JSONObject> successListener;
	public Response.ErrorListener errorListener;
	public FuidSessionRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		this.successListener = listener;
		this.errorListener = errorListener;
	}
	
	public void requestSession(String fuid, int sessionConfig) throws DaoException{
		
		if (errorListener == null || successListener == null) {
            throw new DaoException("dao initial erro");
        }
		
		try {
			String myBaseUrl = BaseRequest.generateEncodedURL(baseUrl);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("fuid", fuid);
			jsonBody.put("sessionConfig", sessionConfig);
			RequestQueue mQueue = VolleyHelper.getRequestQueue();
			// The POST is built with the stored pair of listeners, so they receive its success or
			// error.
			JsonPostRequest jsonRequest = new JsonPostRequest(Request.Method.POST, myBaseUrl, jsonBody, this.successListener,
					this.errorListener);
			mQueue.add(jsonRequest);
			// After being queued, the request is also recorded in the inherited mRequests
			// collection.
			this.mRequests.add(jsonRequest);
		} catch (UnsupportedEncodingException e) {
			throw new DaoException("base 64 encode error");
		} catch (JSONException e) {
			throw new DaoException("json error");
		}
            
	}
}
