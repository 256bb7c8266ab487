package unnamed

import com.jaltabex.tk.kernel.jvm.CurrentTime

/** Expiry times counted from now. */
object ExpireTimeUtils {
    private const val DAY_MS = 24L * 60 * 60 * 1000

    /** The time (ms) days days from now; days of 0 or less give now. */
    @JvmStatic
    fun toExpireTime(days: Int): Long = CurrentTime.millis + maxOf(days, 0) * DAY_MS
}
