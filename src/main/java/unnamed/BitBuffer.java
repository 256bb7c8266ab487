/*
 * Stores one flag per byte, 1 or 0, writing forward from a cursor, and can stretch the array by
 * repeating each byte.
 */
package unnamed;

public final class BitBuffer {
    public final byte[] data;
    public int position;

    public BitBuffer(int size) {
        data = new byte[size];
        position = 0;
    }

    /**
     * Writes val into the next reserved slots and advances position by reserved; going past
     * data.length throws ArrayIndexOutOfBoundsException.
     */
    public void fillBits(boolean val, int reserved) {
        for (int i = 0; i < reserved; i++) setBit(position++, val);
    }

    /**
     * Each byte appears pRepetitions times in a row: data {1,0} with 3 gives {1,1,1,0,0,0}; 0
     * gives an empty array.
     */
    public byte[] repeatBytes(int pRepetitions) {
        byte[] result = new byte[data.length * pRepetitions];
        for (int byteIndex = 0; byteIndex < result.length; byteIndex++) {
            result[byteIndex] = data[byteIndex / pRepetitions];
        }
        return result;
    }

    public final void setBit(int pIndex, boolean pValue) {
        data[pIndex] = (byte) (pValue ? 1 : 0);
    }
}
