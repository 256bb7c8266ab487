/*
 * Builds a JSON POST from a parameter map and queues it on the shared Volley request queue, with
 * responses going to the given listeners. send copies every map entry into a JSONObject, targets
 * the encoded request URL and also records the request in mRequests from BaseRequest.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import jaltabex.lxy.volley.dao.DaoException;

public class JsonRequestDao<T> extends BaseRequest {

    public HashMap<String, T> params;
    public Response.Listener<JSONObject> listener;
    public Response.ErrorListener errorListener;

    public JsonRequestDao(Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener, HashMap<String,T> params) {
        this.listener = listener;
        this.errorListener = errorListener;
        this.params = params;
    }


    /**
     * Both listeners are checked before any work, so a missing one fails with DaoException and no
     * request is built. An UnsupportedEncodingException from encoding the URL is rethrown as
     * DaoException.
     */
    public void send() throws DaoException {
        if (errorListener == null || listener == null) {
            throw new DaoException("dao initial erro");
        }
        try {
            String url = generateEncodedURL(DaoModuleTask.REQUEST_URL);
            JSONObject requestObj = new JSONObject();
            Set<Map.Entry<String, T>> entrySet = params.entrySet();
            for(Map.Entry<String,T> entry:entrySet){
                requestObj.put(entry.getKey(),entry.getValue());
            }
            RequestQueue mQueue = VolleyHelper.getRequestQueue();
            JsonPostRequest jsonRequest = new JsonPostRequest(Request.Method.POST, url, requestObj, listener, errorListener);
            mQueue.add(jsonRequest);
            mRequests.add(jsonRequest);
        } catch (UnsupportedEncodingException e) {
            throw new DaoException("base 64 encode error");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
