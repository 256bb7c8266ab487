/*
 * Abstract base with no members except a shared category name.
 */
package com.jaltabex.tk.kernel.security

abstract class ASwizzle {
    companion object {
        const  val CATEGORY = "security"
    }
}
