@file:JvmName("ViewVisible")

package unnamed

import android.view.View

/** VISIBLE when true, else GONE. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
