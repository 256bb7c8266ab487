package com.jaltabex.tk.kernel.jvm

import java.lang.ref.WeakReference

/**
 * Name of a signal; enum constants map to one through toSignal().
 */
typealias Signal = String

/**
 * One callback connected to a signal. While it runs, data and tunnel hold what the emit passed.
 */
class Slot {
    var closure: ((Slot) -> Unit)? = null

    /**
     * Outside owner of the connection; once it is collected the slot is dropped.
     */
    var target: WeakReference<ISignals>? = null

    /**
     * Times the slot still fires; a negative count means no limit.
     */
    var count: Int = -1

    var data: Any? = null

    var tunnel: Tunnel? = null

    /**
     * True when the target was given but is gone.
     */
    val released: Boolean
        get() = target != null && target?.get() == null

    fun emit(data: Any?, tunnel: Tunnel?) {
        this.data = data
        this.tunnel = tunnel
        closure?.invoke(this)
        if (count > 0) {
            count -= 1
        }
    }
}
