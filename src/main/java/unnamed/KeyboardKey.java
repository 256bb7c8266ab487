package unnamed;

/** One key of the app's digit keypad: type 1 a digit, 2 the decimal point, 3 delete; value is what it types. */
public class KeyboardKey {
    private final int type;
    private final String value;

    public KeyboardKey(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
