package unnamed

import android.media.MediaScannerConnection
import com.jaltabex.tk.kernel.core.appShared

/**
 * Tells the system media store about a saved file so it shows up in galleries.
 */
object MediaScanner {
    @JvmStatic
    fun scanFile(path: String?) {
        if (path.isNullOrEmpty()) return
        MediaScannerConnection.scanFile(appShared.application, arrayOf(path), null, null)
    }
}
