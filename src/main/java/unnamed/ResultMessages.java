package unnamed;

import org.apache.cordovaNew.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON a web plugin answers with: "code" is the status' ordinal (0 no result, 1 OK, ...),
 * "msg" its message. Callers add "data" as needed.
 */
public class ResultMessages {

    public static JSONObject build(PluginResult.Status status) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", status.ordinal());
            result.put("msg", PluginResult.StatusMessages[status.ordinal()]);
        } catch (JSONException ignored) {
        }
        return result;
    }
}
