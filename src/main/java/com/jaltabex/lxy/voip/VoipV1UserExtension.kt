/*
 * Parcelable user record with a numeric uid, a nickname, an avatar and an inviter flag. The fields
 * are written and read in the same fixed order, and both methods must keep that order in step.
 */
package com.jaltabex.lxy.voip

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class VoipV1UserExtension() : Parcelable {
    var uid: Long = 0
    lateinit var nickname: String
    lateinit var avatar: String
    var isInviter: Boolean = false

    /**
     * Null strings become "", so the lateinit fields are always set after unparceling.
     */
    constructor(parcel: Parcel) : this() {
        uid = parcel.readLong()
        nickname = parcel.readString() ?: ""
        avatar = parcel.readString() ?: ""
        isInviter = parcel.readByte() != 0.toByte()
    }

    /**
     * Nickname and avatar must be assigned before an instance made with the no-arg constructor is
     * parceled, or reading them throws.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uid)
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
    companion object CREATOR : Parcelable.Creator<VoipV1UserExtension> {
        override fun createFromParcel(parcel: Parcel): VoipV1UserExtension {
            return VoipV1UserExtension(parcel)
        }

        override fun newArray(size: Int): Array<VoipV1UserExtension?> {
            return arrayOfNulls(size)
        }
    }
}
