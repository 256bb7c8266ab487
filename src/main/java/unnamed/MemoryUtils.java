/*
 * Returns total device memory from an ActivityManager.MemoryInfo through a reader chosen once at
 * class load.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;

public class MemoryUtils {

    public static abstract class MemoryReader {
        public abstract long getTotalMem(ActivityManager.MemoryInfo mi);
    }

    public static final MemoryReader memoryReader;

    //理论上运行时除非版本变了，否则是不会发生变化的
    static {
        memoryReader = new Api16MemoryReader();
    }

    public static long getTotalMemory(ActivityManager.MemoryInfo mi) {
        return memoryReader.getTotalMem(mi);
    }

    @TargetApi(16)
    public static class Api16MemoryReader extends MemoryReader {
        @Override
        public long getTotalMem(ActivityManager.MemoryInfo mi) {
            // mi must already be filled, for example by ActivityManager.getMemoryInfo, or this
            // reads 0.
            return mi.totalMem;
        }
    }
}
