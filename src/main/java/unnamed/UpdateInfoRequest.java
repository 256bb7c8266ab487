package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserUpdate;
import com.jaltabex.lxy.permission.NETWORK_CONFIG;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import jaltabex.lxy.volley.dao.DaoException;

/**
 * Posts changed fields of the user's own profile (nickname, sex, birthday, city, signature, ...)
 * to the user update endpoint; each entry of the map becomes a top-level JSON field.
 */
public class UpdateInfoRequest extends BaseRequest {

    public final Response.Listener<JSONObject> successListener;
    public final Response.ErrorListener errorListener;

    public UpdateInfoRequest(Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    private static String updateUrl() {
        return NETWORK_CONFIG.INSTANCE.getAPI_HOST().getProtocol() + "://" + NETWORK_CONFIG.INSTANCE.getAPI_HOST().getHost()
                + ApiUserUpdate.Companion.getPATH();
    }

    public void send(Map<String, String> params) throws DaoException {
        if (errorListener == null || successListener == null) {
            throw new DaoException("dao initial erro");
        }
        try {
            String url = generateEncodedURL(updateUrl());
            JSONObject body = new JSONObject();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    body.put(entry.getKey(), entry.getValue());
                }
            }
            RequestQueue queue = VolleyHelper.getRequestQueue();
            JsonPostRequest request = new JsonPostRequest(Request.Method.POST, url, body, successListener, errorListener);
            queue.add(request);
            mRequests.add(request);
        } catch (UnsupportedEncodingException e) {
            throw new DaoException("base 64 encode error", e);
        } catch (JSONException e) {
            throw new DaoException("json error", e);
        }
    }
}
