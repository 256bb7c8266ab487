package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import jaltabex.lxy.volley.dao.DaoException;

public class JsonPostRequest2<T> extends BaseRequest {

    public Response.Listener<JSONObject> successListener;
    public Response.ErrorListener errorListener;
    public HashMap<String, T> params;

    public JsonPostRequest2(Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener, HashMap<String, T> params) {
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.params = params;
    }

    public void send() throws DaoException {

        // Both listeners are checked before any work, so a failed check queues nothing.
        if (errorListener == null || successListener == null) {
            throw new DaoException("dao initial erro");
        }

        try {

            String post_url = generateEncodedURL(UrlConstants.PARAMS_POST_URL);

            JSONObject jsonObject = new JSONObject();
            // Each entry becomes a top-level JSON field. A JSONException is only logged, and then
            // no request is sent.
            for (Map.Entry<String, T> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }

            RequestQueue queue = VolleyHelper.getRequestQueue();
            JsonPostRequest mRequest = new JsonPostRequest(Request.Method.POST, post_url, jsonObject, successListener, errorListener);
            queue.add(mRequest);

            // Queued requests are also tracked in mRequests.
            mRequests.add(mRequest);
        } catch (UnsupportedEncodingException e) {
            // Encoding failures while building the URL surface as DaoException.
            throw new DaoException("base 64 encode error");
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
}
