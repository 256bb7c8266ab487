/*
 * Turns a purchase result into an outcome: success deducts the price locally, and failure keeps
 * the balance and asks for a refresh.
 */
package com.jaltabex.lxy.ai.miyousphere

object MiyouSphereUnlockPurchaseOutcomeResolver {

    fun resolve(
        currentPower: Int,
        payPrice: Int,
        buySuccess: Boolean,
        successMessage: String,
        failureMessage: String
    ): MiyouSphereUnlockPurchaseOutcome {
        return if (buySuccess) {
            // Remaining power is clamped at zero, e.g. 5 - 8 gives 0, and no refresh is requested.
            MiyouSphereUnlockPurchaseOutcome(
                isSuccess = true,
                remainPower = (currentPower - payPrice).coerceAtLeast(0),
                shouldRefreshPower = false,
                toastMessage = successMessage
            )
        } else {
            MiyouSphereUnlockPurchaseOutcome(
                isSuccess = false,
                remainPower = currentPower,
                shouldRefreshPower = true,
                toastMessage = failureMessage
            )
        }
    }
}
