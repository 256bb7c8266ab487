package unnamed

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * Makes a page drawn under the status bar shrink above the soft keyboard (adjustResize does not
 * apply to such windows): the content's height follows the visible frame.
 */
object ResizeFitHelper {

    @JvmStatic
    fun fit(activity: Activity) {
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        val child: View = content.getChildAt(0) ?: return
        var usableHeightPrevious = 0
        child.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            child.getWindowVisibleDisplayFrame(r)
            val usableHeightNow = r.bottom
            if (usableHeightNow != usableHeightPrevious) {
                val params = child.layoutParams
                val fullHeight = child.rootView.height
                val keyboardHeight = fullHeight - usableHeightNow
                params.height = if (keyboardHeight > fullHeight / 4) usableHeightNow else FrameLayout.LayoutParams.MATCH_PARENT
                child.requestLayout()
                usableHeightPrevious = usableHeightNow
            }
        }
    }
}
