package unnamed;

/**
 * One A/B config value as the taichi server sends it: the text and its type code (1 and 4
 * string, 2 long, 3 boolean).
 */
public class ConfigValue {
    public final String value;
    public final long type;

    public ConfigValue(String value, long type) {
        this.value = value;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConfigValue)) {
            return false;
        }
        ConfigValue that = (ConfigValue) other;
        return type == that.type && (value == null ? that.value == null : value.equals(that.value));
    }

    @Override
    public int hashCode() {
        return (value == null ? 0 : value.hashCode()) * 31 + (int) (type ^ (type >>> 32));
    }
}
