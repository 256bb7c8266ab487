package com.jaltabex.tk.kernel.core

import android.os.Parcelable
import com.jaltabex.tk.kernel.jvm.DeSerial
import com.jaltabex.tk.kernel.jvm.Serial

/**
 * The wrapper of a parcelable list, used to serial a list of declared classes implementing Parcelble
 */
open class PSListWrapper<T : Parcelable>(creator: Parcelable.Creator<T>)
    : BPSWrapper<T, List<T>>(creator) {

    /**
     * uid
     */
    companion object {
        private const val serialVersionUID: Long = -3011954893498951620
    }

    /**
     * @inherit
     */
    override fun serial(): ByteArray? {
        // Items that fail to serialize are dropped, so the stored array can hold fewer entries
        // than the list.
        return Serial(
            _value!!.map { item ->
                SerialOrNull(item)
            }.filterNotNull().toTypedArray()
        )
    }

    /**
     * @inherit
     */
    override fun deserial(): List<T> {
        // The data must hold an array of byte arrays. Entries that fail to parse are dropped, not
        // returned as nulls.
        return (DeSerial(data!!) as Array<*>)
            .map { data -> DeSerialOrNull(data as ByteArray, creator) }
            .filterNotNull().toList()
    }
}
