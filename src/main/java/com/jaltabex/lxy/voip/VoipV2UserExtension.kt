/*
 * Parcelable user record like the V1 one, but its uid is a String. All four fields are written and
 * read in the same fixed order.
 */
package com.jaltabex.lxy.voip

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class VoipV2UserExtension() : Parcelable  {
    var uid = ""
    lateinit var nickname: String
    lateinit var avatar: String
    var isInviter: Boolean = false

    /**
     * A null uid, nickname or avatar is read back as "", so no field is left unset.
     */
    constructor(parcel: Parcel) : this() {
        uid = parcel.readString() ?: ""
        nickname = parcel.readString() ?: ""
        avatar = parcel.readString() ?: ""
        isInviter = parcel.readByte() != 0.toByte()
    }

    /**
     * Nickname and avatar must be assigned before an instance made with the no-arg constructor is
     * parceled, or reading them throws.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeByte(if (isInviter) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android finds the static CREATOR field it needs to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<VoipV2UserExtension> {
        override fun createFromParcel(parcel: Parcel): VoipV2UserExtension {
            return VoipV2UserExtension(parcel)
        }

        override fun newArray(size: Int): Array<VoipV2UserExtension?> {
            return arrayOfNulls(size)
        }
    }
}
