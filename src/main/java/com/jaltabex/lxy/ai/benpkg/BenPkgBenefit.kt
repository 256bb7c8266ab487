package com.jaltabex.lxy.ai.benpkg

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The rewards of one benefit pack, handed to the reward dialog and the list page: the AI contact,
 * the pack (album) id and title, and each reward present as (name, count). A reward the pack does
 * not give is null.
 */
@Parcelize
data class BenPkgBenefit(
    val aiUid: String = "",
    val benId: String = "",
    val benName: String = "",
    val vip: Pair<String, Int>? = null,
    val coupon: Pair<String, Int>? = null,
    val freeCall: Pair<String, Int>? = null,
) : Parcelable {

    /**
     * A benefit is worth showing only for a known AI contact and pack, and only when the pack
     * gives at least one reward.
     */
    fun isValid(): Boolean =
        aiUid.isNotEmpty() && benId.isNotEmpty() && (vip != null || coupon != null || freeCall != null)
}
