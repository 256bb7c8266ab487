/*
 * Holds the accepted AES key lengths in bytes: 16, 24 and 32.
 */
package unnamed;

public interface AesConstants {
    int[] AES_KEY_SIZES = new int[]{16, 24, 32};
}
