/*
 * Holds three optional error strings and serializes them as a JSON object.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {

    public String activity;
    public String cause;
    public String info;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        // Null fields are left out, so an all-null instance yields an empty JSON object; if a put
        // fails, it is logged and the keys added so far are kept.
        try {
            if (activity != null) {
                json.put("activity", activity);
            }
            if (cause != null) {
                json.put("cause", cause);
            }
            if (info != null) {
                json.put("info", info);
            }
        } catch (JSONException e) {
            DebugLog.w(e.getMessage());
        }
        return json.toString();
    }
}
