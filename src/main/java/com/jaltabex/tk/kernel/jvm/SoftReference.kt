/*
 * Builds a value lazily from the factory and holds it softly, rebuilding it under a lock once the
 * garbage collector has cleared it.
 */
package com.jaltabex.tk.kernel.jvm

/**
 * 软引用
 */
class SoftReference<T>(private val instance: ()->T): IReference<T> {
    private var _ref = java.lang.ref.SoftReference<T>(null)

    override fun get(): T? {
        var t:T? = null
        synchronized(this) {
            t = _ref.get()
            if (t === null) {
                t = instance()
                _ref = java.lang.ref.SoftReference(t)
            }
        }
        return t
    }
}
