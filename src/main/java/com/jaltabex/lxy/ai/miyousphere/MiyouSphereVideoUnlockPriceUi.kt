/*
 * Holds visibility flags and display text for the original, member, single and discount-hint parts
 * of a video unlock price view.
 */
package com.jaltabex.lxy.ai.miyousphere

internal data class MiyouSphereVideoUnlockPriceUi(
    val showOriginalPrice: Boolean,
    val showMemberPrice: Boolean,
    val showSinglePrice: Boolean,
    val showDiscountHint: Boolean,
    val originalPriceText: String,
    val memberPriceText: String,
    val singlePriceText: String,
    val discountHintText: String
)
