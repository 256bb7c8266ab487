/*
 * Reads bytes in sequence across a series of ByteBuffers as one InputStream, without changing the
 * buffers' own positions. A private cursor, bufferPosition, starts at each buffer's position and
 * runs to its limit. Heap buffers are read through their backing array, direct ones through
 * UnsafeMemory at the buffer's address. End of stream is reached when bufferIndex equals
 * bufferCount.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;

public class ByteBufferInputStream extends InputStream {

    public Iterator<ByteBuffer> buffers;

    public ByteBuffer currentBuffer;

    public int bufferCount;

    public int bufferIndex;

    public boolean hasArray;

    public byte[] array;

    public int bufferPosition;

    public int arrayOffset;

    public long address;

    /**
     * The Iterable is walked twice, once for the stored iterator and once to count, so it must
     * yield the same buffers both times.
     */
    public ByteBufferInputStream(Iterable<ByteBuffer> buffers) {
        this.buffers = buffers.iterator();
        for(ByteBuffer buffer : buffers) {
            bufferCount++;
        }
        // Starts at -1 so the first advanceBuffer lands on index 0; with no buffers both index and
        // count are 0, so every read returns -1.
        this.bufferIndex = -1;
        if (!advanceBuffer()){
            currentBuffer = com.google.protobuf.Internal.EMPTY_BYTE_BUFFER;
            bufferIndex = 0;
            bufferPosition = 0;
            address = 0;
        }
    }

    public final boolean advanceBuffer() {
        bufferIndex++;
        if(!buffers.hasNext()){
            return false;
        }
        currentBuffer = buffers.next();
        bufferPosition = currentBuffer.position();
        if(currentBuffer.hasArray()) {
         hasArray = true;
         array = currentBuffer.array();
         arrayOffset = currentBuffer.arrayOffset();
        } else {
         hasArray = false;
         address = UnsafeMemory.addressOf(currentBuffer);
         array = null;
        }
       return true;
    }

    public final void advancePosition(int amount) {
        bufferPosition += amount;
        // Moving on as soon as a buffer is used up is what lets bufferIndex reach bufferCount
        // after the last one.
        if (bufferPosition == currentBuffer.limit()) {
            advanceBuffer();
        }
    }

    @Override
    public int read() throws IOException {
        if (bufferIndex == this.bufferCount) {
        return -1;
    }
        int result;
        if (hasArray) {
            result = (array[bufferPosition + arrayOffset] & 255);
            advancePosition(1);
        } else {
            result = UnsafeMemory.getByte(bufferPosition + address) & 255;
            advancePosition(1);
        }
        return result;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (bufferIndex == bufferCount) {
            return -1;
        }
        int limit = currentBuffer.limit();
        int remaining = limit - bufferPosition;
        // Reads never span buffers, so a call may return fewer bytes than asked and callers must
        // loop.
        if (len > remaining) {
            len = remaining;
        }
        if (hasArray) {
            System.arraycopy(array, bufferPosition + arrayOffset, b, off, len);
            advancePosition(len);
        } else {
            int pos = currentBuffer.position();
            BufferCompat.position(currentBuffer, bufferPosition);
            currentBuffer.get(b, off, len);
            BufferCompat.position(currentBuffer, pos);
            advancePosition(len);
        }
        return len;
    }
}
