package com.jaltabex.lxy.contacts.gift.model

/**
 * Picks the exposure flag to check: playExposed while cosplay is visible, exposed otherwise.
 */
internal object GiftExposureHelper {
    /**
     * Only the value 1 counts as exposed; any other value hides the gift.
     */
    fun shouldExposeGift(gift: GiftItem, isCosplayVisible: Boolean): Boolean {
        return if (isCosplayVisible) gift.playExposed == 1 else gift.exposed == 1
    }
}
