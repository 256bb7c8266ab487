package unnamed;

import com.android.volley.Response;

import java.util.HashMap;

import org.json.JSONObject;

/** Orders a red packet (receiver, type, count, amount, message) through the app's parameter post; the answer holds the order to pay. */
public class RedPacketSendRequest<T> extends JsonPostRequest2<T> {

    public RedPacketSendRequest(Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener, HashMap<String, T> params) {
        super(successListener, errorListener, params);
    }
}
