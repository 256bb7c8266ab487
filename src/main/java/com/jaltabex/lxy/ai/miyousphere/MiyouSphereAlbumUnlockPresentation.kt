/*
 * Turns album prices, a discount and the optional subscription state into a
 * MiyouSphereAlbumUnlockUi. Subscribed users see the original and member prices, while everyone
 * else sees the single price and a discount hint. The action label depends on the state and on
 * whether the subscription is permanent.
 */
package com.jaltabex.lxy.ai.miyousphere

object MiyouSphereAlbumUnlockPresentation {
    private const val SUBSCRIBE_TEXT = "订阅密友"
    private const val RENEW_TEXT = "续费密友"
    private const val PRIVILEGE_TEXT = "查看密友特权"
    private const val DISCOUNT_PREFIX_TEXT = "订阅密友享"
    private const val DISCOUNT_SUFFIX_TEXT = "折"
    private const val PERMANENT_TEXT = "永久"

    fun resolve(
        powerPrice: Int,
        miyouPrice: Int,
        discount: Int,
        subscribeUi: MiyouSphereSubscribeUi?,
    ): MiyouSphereAlbumUnlockUi {
        val isSubscribed = subscribeUi?.state == MiyouSphereSubscribeState.SUBSCRIBED
        // A subscription counts as permanent only when it is subscribed and its subtitle highlight
        // equals PERMANENT_TEXT exactly.
        val isPermanent = isSubscribed && subscribeUi?.subtitleHighlight == PERMANENT_TEXT
        return MiyouSphereAlbumUnlockUi(
            subscribeActionText = resolveSubscribeActionText(subscribeUi = subscribeUi, isPermanent = isPermanent),
            showOriginalPrice = isSubscribed,
            showMemberPrice = isSubscribed,
            showSinglePrice = !isSubscribed,
            showDiscountHint = !isSubscribed,
            originalPriceText = powerPrice.toString(),
            memberPriceText = miyouPrice.toString(),
            singlePriceText = powerPrice.toString(),
            discountHintPrefixText = DISCOUNT_PREFIX_TEXT,
            discountHintValueText = formatDiscount(discount),
            discountHintSuffixText = DISCOUNT_SUFFIX_TEXT,
        )
    }

    /**
     * The discount is read in tenths: 85 gives "8.5", 80 gives "8" and 0 gives "0".
     */
    private fun formatDiscount(discount: Int): String {
        val integerPart = discount / 10
        val decimalPart = discount % 10
        return if (decimalPart == 0) {
            integerPart.toString()
        } else {
            "$integerPart.$decimalPart"
        }
    }

    private fun resolveSubscribeActionText(
        subscribeUi: MiyouSphereSubscribeUi?,
        isPermanent: Boolean,
    ): String {
        // Permanent subscribers get the privilege label. Otherwise subscribed and expired both
        // read as renew, and unsubscribed or a null UI as subscribe. The when is exhaustive, so a
        // new state will not compile until it is handled.
        if (isPermanent) {
            return PRIVILEGE_TEXT
        }
        return when (subscribeUi?.state) {
            MiyouSphereSubscribeState.SUBSCRIBED -> RENEW_TEXT
            MiyouSphereSubscribeState.EXPIRED -> RENEW_TEXT
            MiyouSphereSubscribeState.UNSUBSCRIBED -> SUBSCRIBE_TEXT
            null -> SUBSCRIBE_TEXT
        }
    }
}
