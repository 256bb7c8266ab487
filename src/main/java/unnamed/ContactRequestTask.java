package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendApply;
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendMultiApply;
import com.jaltabex.lxy.database.vo.ContactRequestArgs;
import com.jaltabex.lxy.permission.NETWORK_CONFIG;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

import jaltabex.lxy.volley.dao.DaoException;

/**
 * Sends friend requests over the legacy request queue: one request (send) or several grouped by
 * source (sendBatch). Both listeners get the server's JSON answer.
 *
 * @param <T> unused; kept for the callers' declarations
 */
public class ContactRequestTask<T> extends BaseRequest {

    public final Response.Listener<JSONObject> successListener;
    public final Response.ErrorListener errorListener;

    public ContactRequestTask(Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    private static String apiUrl(String path) {
        return "https://" + NETWORK_CONFIG.INSTANCE.getAPI_HOST().getHost() + path;
    }

    private void post(String path, JSONObject body) throws DaoException {
        if (successListener == null || errorListener == null) {
            throw new DaoException("dao initial erro");
        }
        try {
            String url = generateEncodedURL(apiUrl(path));
            JsonPostRequest request = new JsonPostRequest(Request.Method.POST, url, body, successListener, errorListener);
            VolleyHelper.getRequestQueue().add(request);
            mRequests.add(request);
        } catch (UnsupportedEncodingException e) {
            throw new DaoException("base 64 encode error", e);
        }
    }

    public void send(ContactRequestArgs args) throws DaoException {
        post(ApiFriendApply.Companion.getPATH(), args.toJson());
    }

    /** args holds multiApplys (one entry per source type) and the device id. */
    public void sendBatch(JSONObject args) throws DaoException {
        post(ApiFriendMultiApply.Companion.getPATH(), args);
    }

    /** Cancels every request this task queued that has not finished. */
    public void onCancel() {
        for (Request<?> request : mRequests) {
            request.cancel();
        }
        mRequests.clear();
    }
}
