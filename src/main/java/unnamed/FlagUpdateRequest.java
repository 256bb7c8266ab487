package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import jaltabex.lxy.volley.dao.DaoException;

/**
 * Sets (op 1) or clears (op 0) one flag bit of the session config of the user uid with the chat
 * chatId; the bit indexes are SessionConfigChecker's. Sent as a legacy JSON POST to
 * UrlConstants.SESSION_FLAG_URL and answered to the two listeners.
 */
public class FlagUpdateRequest extends BaseRequest {
    public Response.Listener<JSONObject> listener;
    public Response.ErrorListener errorListener;

    public FlagUpdateRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** Both listeners must be set, or this throws before any request is built. */
    public void send(String chatId, String uid, int bit, int op) throws DaoException {
        if (listener == null || errorListener == null) {
            throw new DaoException("dao initial erro");
        }
        try {
            String url = BaseRequest.generateEncodedURL(UrlConstants.SESSION_FLAG_URL);
            JSONObject params = new JSONObject();
            params.put("chatId", chatId);
            params.put("uid", uid);
            params.put("bit", bit);
            params.put("op", op);
            JsonPostRequest request = new JsonPostRequest(Request.Method.POST, url, params, listener, errorListener);
            VolleyHelper.getRequestQueue().add(request);
            mRequests.add(request);
        } catch (UnsupportedEncodingException e) {
            throw new DaoException("base 64 encode error");
        } catch (JSONException e) {
            throw new DaoException("json error");
        }
    }
}
