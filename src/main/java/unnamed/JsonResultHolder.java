/*
 * Pairs a key with a JsonCallback; notifyResult forwards the key and the given JSONObject to
 * onResult.
 */
package unnamed;

import org.json.JSONObject;

public class JsonResultHolder {
    public JsonCallback callback;
    public String key;

    public JsonResultHolder(String key, JsonCallback callback) {
        this.callback = callback;
        this.key = key;
    }

    public void notifyResult(JSONObject jsonObject) {
        callback.onResult(key, jsonObject);
    }
}
