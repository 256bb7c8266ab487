/*
 * Keeps the latest string and short passed to its value callbacks; getLabel returns that string.
 */
package unnamed;

public class CodedLabel extends BaseLabel implements ValueListener{

    public short code;

    @Override
    public String getLabel() {
        return label;
    }

    public String label;

    @Override
    public void onValue(String v) {
        label = v;
    }

    @Override
    public void onShort(short v) {
        code = v;
    }
}
