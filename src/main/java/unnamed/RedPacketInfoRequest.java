package unnamed;

import com.android.volley.Response;

import java.util.HashMap;

import org.json.JSONObject;

import jaltabex.lxy.volley.dao.DaoException;

/**
 * Queries one page of a red packet's details (redId, vcode, index): the sender, the amount this
 * account got and the receivers, through the app's parameter post.
 */
public class RedPacketInfoRequest extends JsonPostRequest2<String> {

    public RedPacketInfoRequest(Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener, HashMap<String, String> params) {
        super(successListener, errorListener, params);
    }

    public void execute() throws DaoException {
        send();
    }
}
