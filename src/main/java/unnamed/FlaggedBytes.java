/*
 * Immutable pairing of a boolean flag with a byte array; the array is stored as given, so its
 * contents stay changeable by callers.
 */
package unnamed;

public final class FlaggedBytes {
    public final boolean flag;
    public final byte[] data;

    public FlaggedBytes(boolean flag, byte[] bytes) {
        this.flag = flag;
        this.data = bytes;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isFlag() {
        return flag;
    }
}
