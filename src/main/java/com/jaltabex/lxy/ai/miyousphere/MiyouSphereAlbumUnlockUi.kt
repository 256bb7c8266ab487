/*
 * Holds the display state for an album unlock panel: the flags choose which price rows show, and
 * the text fields fill them.
 */
package com.jaltabex.lxy.ai.miyousphere

data class MiyouSphereAlbumUnlockUi(
    val subscribeActionText: String,
    val showOriginalPrice: Boolean,
    val showMemberPrice: Boolean,
    val showSinglePrice: Boolean,
    val showDiscountHint: Boolean,
    val originalPriceText: String,
    val memberPriceText: String,
    val singlePriceText: String,
    val discountHintPrefixText: String,
    val discountHintValueText: String,
    val discountHintSuffixText: String,
)
