package unnamed

import android.app.ActivityManager
import android.content.Context

/**
 * Device class checks.
 */
object DeviceClass {
    /** Whether the device reports itself as low on memory, so small bitmaps should be kept. */
    @JvmStatic
    fun isLowRamDevice(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        return manager.isLowRamDevice
    }
}
