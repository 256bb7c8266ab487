/*
 * Mutable holder for a payload and a veto flag that starts false.
 */
package com.jaltabex.tk.kernel.jvm

class Tunnel {
    var payload: Any? = null
    var veto = false
}
