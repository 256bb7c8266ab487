package unnamed;

public class ByteBufferPipe extends TransportBase {
    public ExpandingBuffer buffer;
    public int readPosition;

    public ByteBufferPipe(int initialBufferSize) {
        this.buffer = new ExpandingBuffer(initialBufferSize);
    }

    public int size() {
        return this.buffer.size();
    }

    @Override
    public int readRaw(byte[] outputBuffer, int outputOffset, int length) {
        byte[] bufferArray = this.buffer.array();
        int readLength = length;
        // Requests past the end are clamped to the unread bytes, so a drained pipe returns 0,
        // never -1. With length() 10, readPosition 7 and length 5, three bytes are copied and
        // readPosition becomes 10.
        if (readLength > this.buffer.length() - this.readPosition) {
            readLength = this.buffer.length() - this.readPosition;
        }

        if (readLength > 0) {
            System.arraycopy(bufferArray, this.readPosition, outputBuffer, outputOffset, readLength);
            this.readPosition += readLength;
        }

        return readLength;
    }

    @Override
    public void writeRaw(byte[] inputBuffer, int inputOffset, int length) {
        try {
            this.buffer.write(inputBuffer, inputOffset, length);
        } catch (Throwable e) {
            // Checked exceptions from the buffer pass through unchanged and undeclared.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
