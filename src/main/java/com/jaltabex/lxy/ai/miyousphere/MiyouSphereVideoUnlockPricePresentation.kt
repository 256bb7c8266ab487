/*
 * Builds the unlock price UI from the prices, the discount and the subscribe state.
 */
package com.jaltabex.lxy.ai.miyousphere

object MiyouSphereVideoUnlockPricePresentation {
    internal fun resolve(
        powerPrice: Int,
        miyouPrice: Int,
        discount: Int,
        subscribeState: MiyouSphereSubscribeState?
    ): MiyouSphereVideoUnlockPriceUi {
        val isSubscribed = subscribeState == MiyouSphereSubscribeState.SUBSCRIBED
        // A discount of 85 becomes "8.5" here, giving the label "订阅密友享8.5折".
        val discountText = MiyouSphereVideoSubscribePresentation.formatDiscount(discount)
        // Positional arguments: the first two take isSubscribed and the next two its inverse. The
        // power price string is passed twice, with the miyou price between.
        return MiyouSphereVideoUnlockPriceUi(
            isSubscribed,
            isSubscribed,
            !isSubscribed,
            !isSubscribed,
            powerPrice.toString(),
            miyouPrice.toString(),
            powerPrice.toString(),
            "订阅密友享${discountText}折"
        )
    }
}
