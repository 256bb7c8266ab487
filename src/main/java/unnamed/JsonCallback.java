package unnamed;

import org.json.JSONObject;

/**
 * Receives a JSON result together with the key of the call that produced it.
 */
public interface JsonCallback {
    void onResult(String key, JSONObject result);
}
