package unnamed;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Raw memory access through sun.misc.Unsafe: the native address of a direct buffer and single
 * byte reads at an absolute address.
 */
public final class UnsafeMemory {
    private static final sun.misc.Unsafe UNSAFE = loadUnsafe();
    private static final long BUFFER_ADDRESS_OFFSET = addressOffset();

    private UnsafeMemory() {
    }

    private static sun.misc.Unsafe loadUnsafe() {
        try {
            Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (sun.misc.Unsafe) field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }

    private static long addressOffset() {
        if (UNSAFE == null) {
            return -1;
        }
        try {
            return UNSAFE.objectFieldOffset(Buffer.class.getDeclaredField("address"));
        } catch (Throwable e) {
            return -1;
        }
    }

    /** The native address of a direct buffer's first byte. */
    public static long addressOf(ByteBuffer buffer) {
        if (UNSAFE == null || BUFFER_ADDRESS_OFFSET < 0) {
            throw new UnsupportedOperationException("direct buffer address is not available");
        }
        return UNSAFE.getLong(buffer, BUFFER_ADDRESS_OFFSET);
    }

    public static byte getByte(long address) {
        return UNSAFE.getByte(address);
    }
}
