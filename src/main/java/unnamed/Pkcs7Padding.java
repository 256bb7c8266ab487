/*
 * Padding is a run of N bytes, each equal to N. findPaddingStart reads back exactly what
 * getPaddingLength and addPadding produce.
 */
package unnamed;

import javax.crypto.ShortBufferException;

/**
 * A padder that adds PKCS7/PKCS5 padding to a block.
 */
public final class Pkcs7Padding implements Padder {
    public int blockSize;

    public Pkcs7Padding(int blockSize) {
        this.blockSize = blockSize;
    }

    @Override
    public int getPaddingLength(int length) {
        // Always in 1..blockSize: with blockSize 16, length 30 gives 2 and length 32 gives a full
        // 16.
        return this.blockSize - (length % this.blockSize);
    }

    @Override
    public void addPadding(byte[] data, int offset, int padLength) throws ShortBufferException {
        if (data == null) {
            return;
        }

        if ((offset + padLength) > data.length) {
            throw new ShortBufferException("Buffer too small to hold padding");
        }

        // Only the low 8 bits are kept, so every written byte equals padLength only while it is at
        // most 255.
        byte padByte = (byte) (padLength & 255);
        for (int i = 0; i < padLength; i++) {
            data[offset + i] = padByte;
        }
    }

    @Override
    public int findPaddingStart(byte[] data, int offset, int length) {
        // Null or empty input yields 0, not the -1 used for malformed padding.
        if (data == null || length == 0) {
            return 0;
        }
        int end = offset + length;
        byte padByte = data[end - 1];
        int padLength = padByte & 255;
        // E.g. with 16 bytes ending in three 0x03 bytes, padLength is 3 and start becomes offset +
        // 13 once all three bytes match.
        if (padLength < 1 || padLength > this.blockSize) {
            return -1;
        }
        int start = end - padLength;
        if (start < offset) {
            return -1;
        }
        for (int i = 0; i < padLength; i++) {
            if (data[start + i] != padByte) {
                return -1;
            }
        }
        return start;
    }
}
