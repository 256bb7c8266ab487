package com.jaltabex.lxy.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.LinearLayout

/**
 * Root for pages that draw under the status bar but must shrink above the soft keyboard: with
 * fitsSystemWindows, only the bottom inset (keyboard or navigation bar) becomes padding; the top,
 * left and right insets are ignored.
 */
open class CustomInsetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        if (fitsSystemWindows) {
            setPadding(0, 0, 0, insets.systemWindowInsetBottom)
            return insets
        }
        return super.onApplyWindowInsets(insets)
    }
}
