package unnamed

import com.jaltabex.tk.kernel.jvm.CurrentTime

object TimeUtil {

    /** Milliseconds from startMillis to now, on the app clock. */
    @JvmStatic
    fun elapsedSince(startMillis: Long): Long = CurrentTime.millis - startMillis
}
