package com.jaltabex.tk.kernel.compat

import android.view.inputmethod.InputMethodManager

/**
 * Holder of the soft keyboard flags used by the Show helpers.
 */
class Keyboard {
    /**
     * flag is what InputMethodManager.showSoftInput takes.
     */
    enum class SHOW_FLAG(val flag: Int) {
        DEFAULT(0),
        IMPLICIT(InputMethodManager.SHOW_IMPLICIT),
        FORCE(InputMethodManager.SHOW_FORCED)
    }
}
