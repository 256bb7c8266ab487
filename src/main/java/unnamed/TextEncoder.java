/*
 * Thin wrapper over TextCodec; encodeBytes first passes bytes through ByteUtils.encode with
 * argument 2.
 */
package unnamed;

public class TextEncoder {
    public String encodeText(String plainText) {
        return TextCodec.encode(plainText);
    }

    public String encodeBytes(byte[] bytes) {
        return TextCodec.encode(ByteUtils.encode(bytes, 2));
    }

    public String digestText( String input) {
        return TextCodec.digest(input);
    }
}
