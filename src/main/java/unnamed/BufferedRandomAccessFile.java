/*
 * Wraps RandomAccessFile reads in a byte buffer so that single-byte and small reads do not each go
 * to the file. fillBuffer pulls the next chunk from the underlying file, and the two read methods
 * consume it. getFilePointer and seek translate between the buffered window and file positions.
 * resetBuffer must follow any real seek so that the window tracks the underlying pointer.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile extends RandomAccessFile {
    public byte[] buffer;
    public int bufferLimit;
    public int bufferPos;
    /**
     * File position just past the last buffered byte; the window runs from bufferFileOffset -
     * bufferLimit up to bufferFileOffset.
     */
    public long bufferFileOffset;
    /**
     * Shared by all instances. Each constructor overwrites it, and the two-argument constructor
     * uses it as the buffer size.
     */
    public static int bufferSize;

    static {
        BufferedRandomAccessFile.bufferSize = 1024;
    }

    public BufferedRandomAccessFile(File paramFile, String paramString) throws IOException {
        this(paramFile, paramString, BufferedRandomAccessFile.bufferSize);
    }

    public BufferedRandomAccessFile(File paramFile, String paramString, int bufferSize) throws IOException {
        super(paramFile, paramString);
        this.bufferLimit = 0;
        this.bufferPos = 0;
        this.bufferFileOffset = 0;
        this.resetBuffer();
        BufferedRandomAccessFile.bufferSize = bufferSize;
        this.buffer = new byte[bufferSize];
    }

    public final int fillBuffer() throws IOException {
        int read = super.read(this.buffer, 0, this.buffer.length);
        if (read >= 0) {
            this.bufferFileOffset += read;
            this.bufferLimit = read;
            this.bufferPos = 0;
        }
        return read;
    }

    public final void resetBuffer() throws IOException {
        this.bufferLimit = 0;
        this.bufferPos = 0;
        this.bufferFileOffset = super.getFilePointer();
    }

    @Override
    public long getFilePointer() throws IOException {
        // Returns the logical position, not the underlying one. After 1024 bytes are filled from
        // offset 0, bufferFileOffset is 1024, and with bufferPos at 10 this returns 10.
        return this.bufferFileOffset - this.bufferLimit + this.bufferPos;
    }

    @Override
    public final int read() throws IOException {
        if (this.bufferPos >= this.bufferLimit && this.fillBuffer() < 0) {
            return -1;
        }
        if (this.bufferLimit == 0) {
            return -1;
        }
        // Unsigned value so that byte 0xFF is not mistaken for end of file
        return this.buffer[this.bufferPos++] & 0xFF;
    }

    @Override
    public int read(byte[] paramArrayOfByte, int paramInt1, int paramInt2) throws IOException {
        // Takes the fast path when the whole request is already buffered. Otherwise bytes come one
        // at a time through read(), refilling as needed, and the count copied before end of file
        // is returned.
        if (paramInt2 <= this.bufferLimit - this.bufferPos) {
            System.arraycopy(this.buffer, this.bufferPos, paramArrayOfByte, paramInt1, paramInt2);
            this.bufferPos += paramInt2;
            return paramInt2;
        }
        for (int i = 0; i < paramInt2; ++i) {
            int j = this.read();
            if (j == -1) {
                return i;
            }
            paramArrayOfByte[paramInt1 + i] = (byte)j;
        }
        return paramInt2;
    }

    @Override
    public void seek(long paramLong) throws IOException {
        // Distance from the target back to the end of the window. For example, offset 2048, limit
        // 1024 and target 1500 give n 548 and bufferPos 476, with no file access.
        int n = (int)(this.bufferFileOffset - paramLong);
        if (n >= 0 && n <= this.bufferLimit) {
            this.bufferPos = this.bufferLimit - n;
            return;
        }
        super.seek(paramLong);
        this.resetBuffer();
    }
}
