package unnamed;

/** A key of the red-packet page's digit keypad (the same kinds as {@link KeyboardKey}). */
public class KeypadKey extends KeyboardKey {
    public KeypadKey(int type, String value) {
        super(type, value);
    }
}
