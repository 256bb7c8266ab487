package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Gson conversions for the app's beans. Reading gives null for null, empty or malformed JSON
 * instead of throwing; writing gives null for a null object.
 */
public final class JsonUtils2 {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private JsonUtils2() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object fromJsonByType(String json, Type type) {
        return fromJson(json, type);
    }

    /** Same as fromJson; the name the receivers of raw message extensions use. */
    public static <T> T convert(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        return GSON.toJson(obj);
    }

    public static String toJsonString(Object obj) {
        return toJson(obj);
    }
}
