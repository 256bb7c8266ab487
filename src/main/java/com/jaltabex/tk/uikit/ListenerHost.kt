package com.jaltabex.tk.uikit

import android.view.View

/**
 * A view whose listeners are managed by a ListenerManager; these reach the real View setters.
 */
interface ListenerHost {
    fun superSetOnClickListener(listener: View.OnClickListener)

    fun superSetOnTouchListener(listener: View.OnTouchListener)
}
