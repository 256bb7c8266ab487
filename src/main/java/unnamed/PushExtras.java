package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties attached to a link in a pushed or rich message (for example its colour), read from
 * the link's attributes or the push parameters.
 */
public class PushExtras {

    private final Map<String, String> values = new HashMap<>();

    public PushExtras() {
    }

    public PushExtras(Map<String, String> values) {
        if (values != null) {
            this.values.putAll(values);
        }
    }

    /** Link colour, such as "#FF3B30"; null when not given. */
    public String getColor() {
        return values.get("color");
    }

    public void setColor(String color) {
        put("color", color);
    }

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Map<String, String> getValues() {
        return new HashMap<>(values);
    }

    @Override
    public String toString() {
        return "PushExtras" + values;
    }
}
