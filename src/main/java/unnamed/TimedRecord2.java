/*
 * Mutable record pairing a key and value with a timestamp and a source string. It uses plain
 * getters and setters, and its public fields start as 0 and null.
 */
package unnamed;

public class TimedRecord2 {
    public long time;
    public String key;
    public String value;
    public String source;

    public long getTime() {
        return time;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getSource() {
        return source;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSource(String source) {
        this.source = source;
    }
    
}
