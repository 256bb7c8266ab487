/*
 * Caches a value decoded from the parent wrapper's data: the getter deserializes once while data
 * is present, and the setter keeps the value and re-serializes it, clearing data on null.
 */
package com.jaltabex.tk.kernel.core

import android.os.Parcelable
import java.io.IOException

abstract class BPSWrapper<T: Parcelable, V>(creator: Parcelable.Creator<T>) : APSWrapper<T, V>(creator) {

    companion object {
        @Suppress("ConstPropertyName")
        private const val serialVersionUID = -5667605795335674114L
    }

    /**
     * Transient keeps the cache out of Java serialization, so after deserialization the getter
     * rebuilds it from data.
     */
    @Transient
    var _value: V? = null

    override var value: V?
        @Throws(IOException::class, ClassNotFoundException::class)
        get() {
            if(_value == null && data != null) {
                _value = deserial()
            }
            return _value
        }
        @Throws(IOException::class)
        set(value) {
            _value = value
            data = if(value == null) null else serial()
        }

    @Throws(IOException::class, ClassNotFoundException::class)
    abstract fun deserial(): V?

    @Throws(IOException::class)
    abstract fun serial(): ByteArray?
}
