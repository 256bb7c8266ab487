package com.jaltabex.tk.kernel.core

import android.os.Parcelable

/**
 * The wrapper of parcelable alias, used to serial a declared class implements Parcelble
 */
open class PSDeclareWrapper<T : Parcelable>(creator : Parcelable.Creator<T>)
    : BPSWrapper<T, T>(creator) {

    /**
     * uid
     */
    companion object {
        private const val serialVersionUID: Long = 2232924248120464977
    }

    /**
     * @inherit
     */
    override fun serial(): ByteArray? {
        // A value must be set. Serialization failures are logged and return null rather than
        // throwing.
        return SerialOrNull(_value!!)
    }

    /**
     * @inherit
     */
    override fun deserial(): T? {
        return DeSerialOrNull(data!!, creator)
    }
}
