package com.jaltabex.tk.kernel.core

import unnamed.Keyboard2

interface IHasKeyboard {
    /**
     * Nullable, so an implementer may have no keyboard and callers must check.
     */
    val keyboard: Keyboard2?
}
