package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome fields of a legacy JSON api answer ({"resultCode": 0, "errorMsg": "...", "data": ...}):
 * resultCode 0 is success; errorMsg is the server's message for a failure.
 */
public class JsonErrorParser {

    public final int resultCode;
    public final boolean success;
    public final String message;

    public JsonErrorParser(int resultCode, String message) {
        this.resultCode = resultCode;
        this.success = resultCode == 0;
        this.message = message;
    }

    /**
     * Throws JSONException when the answer has no integer resultCode (RequestManager treats that
     * like a network failure).
     */
    public static JsonErrorParser parseFromVolleyResponse(JSONObject response) throws JSONException {
        if (response == null) {
            throw new JSONException("no response");
        }
        return new JsonErrorParser(response.getInt("resultCode"), response.optString("errorMsg"));
    }

    /** The server's error message of the answer; "" when it has none. */
    public static String parseError(JSONObject response) {
        return response == null ? "" : response.optString("errorMsg");
    }

    public static String parse(JSONObject response) {
        return parseError(response);
    }
}
