/*
 * Wraps a byte array without copying it and renders it through HexUtils.encode.
 */
package unnamed;

public class ByteArrayWrapper {
    public final byte[] data;

    public ByteArrayWrapper(byte[] data) {
        this.data = data;
    }

    public final String toHexString() {
        return HexUtils.encode(this.data);
    }
}
