package com.jaltabex.tk.uikit

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

object StyledAttributes {
    /**
     * Reads attrs against styleable inside proc, and recycles the TypedArray afterwards.
     */
    fun processStyledAttributes(
        attrs: AttributeSet,
        context: Context,
        styleable: IntArray,
        proc: TypedArray.() -> Unit
    ) {
        val typed = context.obtainStyledAttributes(attrs, styleable)
        try {
            typed.proc()
        } finally {
            typed.recycle()
        }
    }
}
