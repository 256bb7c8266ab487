/*
 * Gson-mapped metadata with nullable power and free-call fields; the companion object names the
 * link-type values.
 */
package com.jaltabex.lxy.voip.v2.vm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MetaInfo(
        @SerializedName("totalPower")
        val totalPower: Int?,
        @SerializedName("freeCallSeconds")
        val freeCallSeconds: Long?,
        @SerializedName("freeCallLinkType")
        val freeCallLinkType: Int? = 0,
) {
    companion object {
        /**
         * Named freeCallLinkType values; the Kotlin default of 0 matches neither of them.
         */
        const val FREE_CALL_LINK_TYPE_BEN_PACKAGE = 1
        const val FREE_CALL_LINK_TYPE_POWER = 2
    }
}
