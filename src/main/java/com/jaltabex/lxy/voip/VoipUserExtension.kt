/*
 * A Parcelable VoIP user record. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR rebuilds instances from a parcel.
 */
package com.jaltabex.lxy.voip

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class VoipUserExtension() : Parcelable {
    var uid: Long = 0
    /**
     * Reading nickname or avatar before they are assigned throws
     * UninitializedPropertyAccessException, and so does writeToParcel.
     */
    lateinit var nickname: String
    lateinit var avatar: String
    var isInviter: Boolean = false

    constructor(parcel: Parcel) : this() {
        uid = parcel.readLong()
        // A null string becomes empty, so both lateinit fields are set after unparceling.
        nickname = parcel.readString() ?: ""
        avatar = parcel.readString() ?: ""
        isInviter = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uid)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        // The flag travels as a byte, and any nonzero value reads back as true.
        parcel.writeByte(if (isInviter) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoipUserExtension> {
        override fun createFromParcel(parcel: Parcel): VoipUserExtension {
            return VoipUserExtension(parcel)
        }

        override fun newArray(size: Int): Array<VoipUserExtension?> {
            return arrayOfNulls(size)
        }
    }
}
