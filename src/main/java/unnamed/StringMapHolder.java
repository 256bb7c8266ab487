/*
 * Wraps a mutable HashMap of string pairs; getMap returns the live map itself, so changes made
 * through it show up here.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class StringMapHolder {
    public Map<String, String> map;
    public StringMapHolder() {
        map = new HashMap<String, String>();
    }

    public Map getMap() {
        return map;
    }

    public void putAll(Map<? extends String, ? extends String> m) {
        map.putAll(m);
    }
    public void put(String key, String value) {
        map.put(key, value);
    }

}
