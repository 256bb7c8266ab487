/*
 * Sends a room's new name to the server as a JSON POST through the shared Volley queue; the
 * listeners given at construction receive the response or error asynchronously.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import jaltabex.lxy.volley.dao.DaoException;

public class RoomNameDao extends BaseRequest {
    public String url = UrlConstants.ROOM_NAME_URL;
    public Response.Listener<JSONObject> successListener;
    public Response.ErrorListener errorListener;

    public RoomNameDao(Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    public void sendRoomName(String roomId, String name) throws DaoException {
        // Both listeners are required before any request is built.
        if (errorListener == null || successListener == null) {
            throw new DaoException("dao initial erro");
        }
        try {
            String encodeURL = generateEncodedURL(url);
            JSONObject param = new JSONObject();
            // Long.parseLong throws an unchecked NumberFormatException for a non-numeric or null
            // id, which the catches below do not turn into a DaoException.
            param.put("roomId", Long.parseLong(roomId));
            param.put("name", name);
            RequestQueue queue = VolleyHelper.getRequestQueue();
            JsonPostRequest request = new JsonPostRequest(Request.Method.POST, encodeURL, param, successListener,
                    errorListener);
            queue.add(request);
            // The request is also kept in the inherited mRequests list.
            mRequests.add(request);
        } catch (UnsupportedEncodingException e) {
            throw new DaoException("base 64 encode error");
        } catch (JSONException e) {
            throw new DaoException("json error");
        }
    }

}
