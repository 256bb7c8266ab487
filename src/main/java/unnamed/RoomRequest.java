/*
 * Sends a room lookup as a JSON POST through the shared Volley queue and routes the reply to the
 * listeners given at construction. Both listeners must be non-null before requestRoom runs,
 * otherwise it throws DaoException.
 */
package unnamed;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import jaltabex.lxy.volley.dao.DaoException;

public class RoomRequest extends BaseRequest {

  public String url = UrlConstants.ROOM_URL;

  public Response.Listener<JSONObject> responseListener;
  public Response.ErrorListener errorListener;

  public RoomRequest(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
    this.responseListener = responseListener;
    this.errorListener = errorListener;
  }

  public void requestRoom(String cid) throws DaoException {
    if (errorListener == null || responseListener == null) {
      throw new DaoException("dao initial erro");
    }
    try {
      String encodedUrl = generateEncodedURL(url);

      JSONObject object = new JSONObject();
      // cid must be a decimal long: "12345" gives the body {"roomId":12345}. A non-numeric or null
      // cid throws NumberFormatException, which is not converted to DaoException.
      object.put("roomId", Long.parseLong(cid));

      RequestQueue queue = VolleyHelper.getRequestQueue();

      JsonPostRequest postRequest = new JsonPostRequest(JsonPostRequest.Method.POST, encodedUrl, object, responseListener,
              errorListener);

      queue.add(postRequest);
      // The request is also kept in the inherited request list, in addition to being queued.
      mRequests.add(postRequest);
    } catch (UnsupportedEncodingException e) {
      throw new DaoException("base 64 encode error");
    } catch (JSONException e) {
      throw new DaoException("json error");
    }
  }
}
