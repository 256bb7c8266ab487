/*
 * Converts Parcelable objects to and from byte arrays through a pooled Parcel. Serial writes the
 * object and marshalls the parcel. DeSerial unmarshalls the bytes and lets the given creator
 * rebuild the object. The OrNull variants log any Exception as a warning under the tag "jvm" and
 * return null instead of throwing.
 */
package com.jaltabex.tk.kernel.core

import android.os.Parcel
import android.os.Parcelable
import com.jaltabex.tk.kernel.jvm.Logger

/**
 * DeSerial a parcelable object
 */
fun<R: Parcelable> DeSerial(bytes: ByteArray, creator: Parcelable.Creator<R>): R {
    val parcel: Parcel = Parcel.obtain()
    parcel.unmarshall(bytes, 0, bytes.size)
    // Unmarshalling leaves the position at the end of the data, so it has to be rewound before the
    // creator reads.
    parcel.setDataPosition(0)
    val parcelable = creator.createFromParcel(parcel)
    parcel.recycle()
    return parcelable
}

/**
 * DeSerial a parcelable object
 */
fun<R: Parcelable> DeSerialOrNull(bytes: ByteArray, creator: Parcelable.Creator<R>): R? {
    var parcelable: R? = null
    try {
        parcelable = DeSerial(bytes, creator)
    } catch(e: Exception) {
        Logger.warn("jvm", e)
    }
    return parcelable
}

/**
 * Serial a parcelable
 */
fun Serial(obj: Parcelable): ByteArray {
    val parcel: Parcel = Parcel.obtain()
    parcel.setDataPosition(0)
    obj.writeToParcel(parcel, 0)
    val bs = parcel.marshall()
    parcel.recycle()

    return bs
}

/**
 * Serial a parcelable
 */
fun SerialOrNull(obj: Parcelable): ByteArray? {
    try {
        return Serial(obj)
    } catch (e: Exception) {
        Logger.warn("jvm", e)
    }
    return null
}
