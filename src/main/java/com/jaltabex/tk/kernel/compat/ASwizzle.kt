/*
 * Exposes a category name string as a constant on a companion object.
 */
package com.jaltabex.tk.kernel.compat

class ASwizzle {
    companion object {
        const val CATEGORY: String = "compat"
    }
}
