/*
 * Keeps an estimate of this object's serialized JSON size as entries are put and removed. Each
 * named entry's size is held in entrySizes, and byteSize adds them to the object overhead plus one
 * separator per extra entry; nested estimators contribute their own byteSize.
 */
package unnamed;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SizeTrackingJsonObject extends JSONObject implements JsonSizeEstimator {

    public static final int OBJECT_OVERHEAD = 2;
    public static final int ENTRY_OVERHEAD = 3;

    public final LinkedHashMap<String, Integer> entrySizes = new LinkedHashMap<>();

    @Override
    public Object remove(String name) {
        entrySizes.remove(name);
        return super.remove(name);
    }

    @Override
    public JSONObject put(String name, boolean value) throws JSONException {
        if (!TextUtils.isEmpty(name)) {
            // Example: put("ok", true) records 2 + 4 + 3 = 9, and byteSize with only that entry is
            // 2 + 9 + 0 = 11. Empty names are passed on without being tracked.
            int size = name.length() + String.valueOf(value).length() + ENTRY_OVERHEAD;
            entrySizes.put(name, size);
        }
        return super.put(name, value);
    }

    @Override
    public JSONObject put(String name, double value) throws JSONException {
        if (!TextUtils.isEmpty(name)) {
            int size = name.length() + String.valueOf(value).length() + ENTRY_OVERHEAD;
            entrySizes.put(name, size);
        }
        return super.put(name, value);
    }

    @Override
    public JSONObject put(String name, int value) throws JSONException {
        if (!TextUtils.isEmpty(name)) {
            int size = name.length() + String.valueOf(value).length() + ENTRY_OVERHEAD;
            entrySizes.put(name, size);
        }
        return super.put(name, value);
    }

    @Override
    public JSONObject put(String name, long value) throws JSONException {
        if (!TextUtils.isEmpty(name)) {
            int size = name.length() + String.valueOf(value).length() + ENTRY_OVERHEAD;
            entrySizes.put(name, size);
        }
        return super.put(name, value);
    }

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        // The parent put runs first, so a JSONException leaves entrySizes untouched; a null value
        // removes the key from the parent and its size here.
        JSONObject result = super.put(name, value);
        if (value == null) {
            entrySizes.remove(name);
        }

        if (!TextUtils.isEmpty(name) && value != null) {
            if (value instanceof JsonSizeEstimator) {
                int size = name.length() + ((JsonSizeEstimator) value).byteSize() + ENTRY_OVERHEAD;
                entrySizes.put(name, size);
            } else {
                // Other values are measured by the UTF-8 byte length of their string form plus
                // both overheads, whereas the primitive puts count characters.
                byte[] valueBytes = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
                int size = name.length() + valueBytes.length + ENTRY_OVERHEAD + OBJECT_OVERHEAD;
                entrySizes.put(name, size);
            }
        }

        return result;
    }

    @Override
    public int byteSize() {
        int total = OBJECT_OVERHEAD;

        // length() counts the parent's entries, including any with empty names that have no size
        // here.
        for (int size : entrySizes.values()) {
            total += size;
        }

        // 每两个字段之间加上逗号（只有 N-1 个）
        total += Math.max(0, length() - 1);

        return total;
    }
}
