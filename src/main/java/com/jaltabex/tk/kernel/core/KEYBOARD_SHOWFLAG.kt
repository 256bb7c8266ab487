package com.jaltabex.tk.kernel.core

/**
 * How the soft keyboard is shown or hidden; each maps to an InputMethodManager flag.
 */
enum class KEYBOARD_SHOWFLAG {
    DEFAULT,
    IMPLICIT,
    FORCE;

    companion object {
        /**
         * The flag used when none is given.
         */
        @JvmField
        val NORMAL = DEFAULT
    }
}
