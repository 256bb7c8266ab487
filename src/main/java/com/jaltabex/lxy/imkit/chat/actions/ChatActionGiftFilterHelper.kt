/*
 * Keeps only the gifts that GiftExposureHelper exposes for the current cosplay visibility, and
 * moves the selected index into the filtered list.
 */
package com.jaltabex.lxy.imkit.chat.actions

import com.jaltabex.lxy.contacts.gift.model.GiftExposureHelper
import com.jaltabex.lxy.contacts.gift.model.GiftItem

object ChatActionGiftFilterHelper {
    fun filterByCosplayState(
        gifts: Pair<List<GiftItem>, Int>,
        isCosplayVisible: Boolean
    ): ChatActionGiftFilterResult {
        val selectedGiftId = gifts.first.getOrNull(gifts.second)?.id
        val exposedGifts = gifts.first.filter {
            GiftExposureHelper.shouldExposeGift(it, isCosplayVisible)
        }
        // For example, gifts [a, b, c] with index 2 and b hidden give [a, c] and animateIndex 1; a
        // hidden selection or an out-of-range index gives -1.
        val animateIndex = selectedGiftId
            ?.let { id -> exposedGifts.indexOfFirst { it.id == id } }
            ?: -1
        return ChatActionGiftFilterResult(
            gifts = exposedGifts,
            animateIndex = animateIndex
        )
    }
}
