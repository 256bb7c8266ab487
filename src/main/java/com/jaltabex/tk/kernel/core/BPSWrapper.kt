package com.jaltabex.tk.kernel.core

import android.os.Parcelable
import java.io.IOException

abstract class BPSWrapper<T: Parcelable, V>(creator: Parcelable.Creator<T>) : APSWrapper<T, V>(creator) {

    companion object {
        @Suppress("ConstPropertyName")
        private const val serialVersionUID = -5667605795335674114L
    }

    /**
     * Not serialized; rebuilt on demand from data.
     */
    @Transient
    var _value: V? = null

    @Throws(IOException::class, ClassNotFoundException::class)
    override fun getValue(): V? {
        // A null result from deserial() is not cached, so the next call tries again.
        if(_value == null && data != null) {
            _value = deserial()
        }
        return _value
    }

    /**
     * If serial() throws, _value already holds the new value while data keeps the old bytes.
     */
    @Throws(IOException::class)
    override fun setValue(value: V?) {
        _value = value
        data = if(value == null) null else serial()
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    abstract fun deserial(): V?

    @Throws(IOException::class)
    abstract fun serial(): ByteArray?
}
