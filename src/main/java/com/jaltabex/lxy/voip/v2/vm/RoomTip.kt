/*
 * Gson-mapped room tip payload keyed by the serialized names shown; every field is nullable, so an
 * absent key leaves null.
 */
package com.jaltabex.lxy.voip.v2.vm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RoomTip(
        @SerializedName("powerUnit")
        val powerUnit: Int?,
        @SerializedName("rtcRoomId")
        val rtcRoomId: String?,
        @SerializedName("tips")
        val tips: String?,
        @SerializedName("totalPower")
        val totalPower: Int?,
        @SerializedName("uid")
        val uid: String?,
)
