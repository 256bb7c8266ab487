package unnamed

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.PopupMenu

/**
 * Drop-down menu under an anchor view: one entry per title (with the icon at the same index),
 * reporting the chosen position. Showing again dismisses the previous menu.
 */
class CustomPopupMenuHelper {

    fun interface OnMenuItemClickListener {
        fun onItemClick(position: Int)
    }

    private var popupMenu: PopupMenu? = null

    fun showPopupMenu(
        activity: Activity,
        anchor: View,
        items: Array<String>,
        icons: IntArray?,
        listener: OnMenuItemClickListener?,
        dismissListener: PopupMenu.OnDismissListener?,
        forceShowIcon: Boolean
    ) {
        if (activity.isFinishing) return
        popupMenu?.dismiss()
        val menu = PopupMenu(activity, anchor)
        items.forEachIndexed { index, title ->
            val item = menu.menu.add(0, index, index, title)
            val icon = icons?.getOrNull(index) ?: 0
            if (icon != 0) item.setIcon(icon)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            menu.setForceShowIcon(forceShowIcon)
        }
        menu.setOnMenuItemClickListener {
            listener?.onItemClick(it.itemId)
            true
        }
        menu.setOnDismissListener {
            popupMenu = null
            dismissListener?.onDismiss(it)
        }
        popupMenu = menu
        menu.show()
    }

    fun dismiss() {
        popupMenu?.dismiss()
    }
}
