package unnamed

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Reports the soft keyboard's height (0 when hidden) whenever it changes: the part of the window
 * that the visible frame no longer covers. Stops when the activity is destroyed.
 */
object KeyboardHeightHelper {
    @JvmStatic
    fun observeKeyboardHeight(activity: Activity, onHeight: (Int) -> Unit) {
        val root = activity.window.decorView
        var last = -1
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect()
            root.getWindowVisibleDisplayFrame(frame)
            val navBar = root.rootWindowInsets?.stableInsetBottom ?: 0
            val height = (root.rootView.height - frame.bottom - navBar).coerceAtLeast(0)
            if (height != last) {
                last = height
                onHeight(height)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(listener)
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                root.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        })
    }
}
