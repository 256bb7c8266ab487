/*
 * Holds an unlock purchase result as built by MiyouSphereUnlockPurchaseOutcomeResolver.
 */
package com.jaltabex.lxy.ai.miyousphere

data class MiyouSphereUnlockPurchaseOutcome(
    val isSuccess: Boolean,
    val remainPower: Int,
    val shouldRefreshPower: Boolean,
    val toastMessage: String
)
