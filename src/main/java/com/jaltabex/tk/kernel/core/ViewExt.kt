@file:JvmName("ViewExtKt")

package com.jaltabex.tk.kernel.core

import android.view.View
import android.view.ViewGroup

/**
 * Detaches the view from its parent, if it has one.
 */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}
