package unnamed

import android.app.Activity
import android.view.WindowManager

/**
 * Window setup for the full-screen H5 page: with "extra_key_full_window" set, the status bar is
 * hidden.
 */
object WebActivityHelper {

    @JvmStatic
    fun setup(activity: Activity) {
        val window = activity.window ?: return
        if (activity.intent?.getBooleanExtra("extra_key_full_window", false) == true) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
