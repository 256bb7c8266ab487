/*
 * Copies a parameter map into a JSONObject and queues a JsonPostRequest to the encoded
 * PARAMS_POST_URL on the shared Volley queue, so the response or error reaches the stored
 * listeners.
 */
package unnamed;

import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import jaltabex.lxy.volley.dao.DaoException;

public class JsonPostDao<T> extends BaseDao {
    public Response.ErrorListener errorListener;
    public Response.Listener<JSONObject> listener;
    public HashMap<String, T> params;

    public JsonPostDao(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, HashMap<String, T> params) {
        this.listener = listener;
        this.errorListener = errorListener;
        this.params = params;
    }

    public void send() throws DaoException {
        // All three fields must be non-null before send is called, or a DaoException is thrown and
        // nothing is queued.
        if (this.errorListener == null || this.listener == null || this.params == null) {
            throw new DaoException("dao initial erro");
        }
        String url = UrlConstants.PARAMS_POST_URL;
        try {
            String encodedUrl = BaseRequest.generateEncodedURL(url);
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, T> entry : this.params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            // Method 1 is Volley's POST.
            VolleyHelper.getQueue().add(new JsonPostRequest(1, encodedUrl, jsonObject, this.listener, this.errorListener));
        } catch (UnsupportedEncodingException e) {
            throw new DaoException("base 64 encode error");
        } catch (JSONException e) {
            // A JSONException from putting an entry is printed, and then nothing is queued and
            // neither listener is told.
            e.printStackTrace();
        }
    }
}
