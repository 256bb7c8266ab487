package unnamed;

import com.android.volley.Response;

import java.util.HashMap;

import org.json.JSONObject;

/** Accepts a transfer (transferId, vcode) through the app's parameter post; the answer is the transfer's new details. */
public class TransferConfirmRequest extends JsonPostRequest2<String> {

    public TransferConfirmRequest(Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener, HashMap<String, String> params) {
        super(successListener, errorListener, params);
    }
}
