/*
 * Builds and queues a Volley JSON POST for a room's type. The body carries the room id as a number
 * plus the given type code, and replies go to the listeners supplied at construction.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import jaltabex.lxy.volley.dao.DaoException;

/**
 * 获取房间类型信息
 */
public class RoomTypeRequest extends BaseRequest {
    public Response.Listener<JSONObject> listener;
    public Response.ErrorListener errorListener;
    public String roomUrl = UrlConstants.ROOM_TYPE_URL;

    public RoomTypeRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
    }


    /**
     * 获取房间信息
     *
     * @param roomId
     * @throws DaoException
     */
    public void requestRoomType(String roomId, int orderNo) throws DaoException {
        // Both listeners must be set, or a DaoException is thrown and nothing is queued.
        if (errorListener == null || listener == null) {
            throw new DaoException("dao initial erro");
        }

        try {
            String url = BaseRequest.generateEncodedURL(roomUrl);
            // A non-numeric id makes parseLong throw NumberFormatException, which is not caught
            // here and so does not become a DaoException.
            long rid = Long.parseLong(roomId);
            JSONObject params = new JSONObject();
            params.put("roomId", rid);
            params.put("type", orderNo);

            RequestQueue queue = VolleyHelper.getQueue();
            JsonPostRequest request = new JsonPostRequest(Request.Method.POST, url, params, listener, errorListener);

            queue.add(request);

            // After queueing, the request is also kept in the inherited mRequests list.
            mRequests.add(request);
        } catch (UnsupportedEncodingException e) {
            throw new DaoException("base 64 encode error");
        } catch (JSONException e) {
            throw new DaoException("json error");
        }

    }

}
