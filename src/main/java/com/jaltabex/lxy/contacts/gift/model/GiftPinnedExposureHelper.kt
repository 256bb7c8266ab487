package com.jaltabex.lxy.contacts.gift.model

/**
 * A pinned gift is restored under the same exposure rule as any other gift.
 */
internal object GiftPinnedExposureHelper {
    fun shouldRestorePinnedGift(gift: GiftItem, isCosplayVisible: Boolean): Boolean {
        // Delegating keeps pinned and listed gifts under one exposure rule.
        return GiftExposureHelper.shouldExposeGift(gift = gift, isCosplayVisible = isCosplayVisible)
    }
}
