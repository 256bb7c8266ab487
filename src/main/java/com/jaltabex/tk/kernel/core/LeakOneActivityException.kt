/*
 * Exception subclass that carries only a message and has a fixed serialVersionUID for
 * serialization.
 */
package com.jaltabex.tk.kernel.core

class LeakOneActivityException(msg: String) : Exception(msg) {
    companion object {
        private const val serialVersionUID = -3509988839077319016L
    }
}
