/*
 * Returns a file's size in bytes via Os.stat, or 0 when the file does not exist. Any caught
 * exception also yields 0 after being logged, including a failed stat or a null path.
 */
package unnamed;

import android.system.Os;
import android.system.StructStat;

import java.io.File;

public class FileSizeUtil {

    public static long fileSize(String path) {
        long size = 0;
        try {
            File file = new File(path);
            if (file.exists()) {
                StructStat stat = Os.stat(path);
                size = stat.st_size;
            }
        } catch (Exception e) {
            DebugLog.logError(e);
        }
        return size;
    }
}
