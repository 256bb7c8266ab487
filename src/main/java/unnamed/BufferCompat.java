package unnamed;

import java.nio.Buffer;

/**
 * Calls Buffer methods through the Buffer type, so code built against newer JDKs (where
 * ByteBuffer overrides them with covariant returns) still links on older runtimes.
 */
public final class BufferCompat {
    private BufferCompat() {
    }

    public static void position(Buffer buffer, int newPosition) {
        buffer.position(newPosition);
    }
}
