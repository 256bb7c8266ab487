package com.jaltabex.tk.kernel.jvm

import java.lang.ref.WeakReference

/**
 * The slots connected to one signal, called in the order they were connected.
 */
class Slots {
    var signal: Signal = ""

    var owner: WeakReference<ISignals>? = null

    /**
     * Type the emitted data must have; null allows any.
     */
    var datatype: Class<*>? = null

    private val _slots = ArrayList<Slot>()

    private var _blocked = false

    fun block() {
        _blocked = true
    }

    fun unblock() {
        _blocked = false
    }

    fun isblocked(): Boolean = _blocked

    fun size(): Int = _slots.size

    fun clear() {
        _slots.clear()
    }

    fun add(slot: Slot) {
        _slots.add(slot)
    }

    fun find(cb: (Slot) -> Unit): Slot? = _slots.firstOrNull { it.closure == cb }

    /**
     * Removes the slots that match the callback and the target; a null one matches any.
     */
    fun disconnect(cb: ((Slot) -> Unit)? = null, target: ISignals? = null) {
        _slots.removeAll {
            (cb == null || it.closure == cb) && (target == null || it.target?.get() === target)
        }
    }

    fun emit(data: Any? = null, tunnel: Tunnel? = null) {
        if (_blocked) {
            return
        }
        if (data != null && datatype != null && !datatype!!.isInstance(data)) {
            Logger.fatal("jvm", "信号 $signal 数据类型不匹配: ${data.javaClass.name}")
            return
        }
        // Slots whose target is gone are dropped first; the copy lets callbacks connect or
        // disconnect while the signal is being emitted.
        _slots.removeAll { it.released }
        for (slot in ArrayList(_slots)) {
            if (tunnel?.veto == true) {
                break
            }
            slot.emit(data, tunnel)
            if (slot.count == 0) {
                _slots.remove(slot)
            }
        }
    }
}
