/*
 * Sealed set of one-off profile screen events covering navigation, a friend-apply confirmation,
 * power recharge and toasts, so a when over it can be exhaustive without an else branch.
 */
package com.jaltabex.lxy.stroll.profile

import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.stroll.profile.model.FriendStatus

sealed class StrollUserProfileEvent {
    data class ShowFriendApplyConfirmDialog(
        val userId: String,
        val currentStatus: FriendStatus,
        val addCostPower: Int
    ) : StrollUserProfileEvent()

    data object NavigateBack : StrollUserProfileEvent()

    data class NavigateToChat(
        val userId: String
    ) : StrollUserProfileEvent()

    data object NavigateToEditProfile : StrollUserProfileEvent()

    data object NavigateToPublish : StrollUserProfileEvent()

    /**
     * Carries the pay source and the shortBy amount together, so the recharge destination gets
     * both from one event.
     */
    data class NavigateToPowerRecharge(
        val source: POWER_PAY_SOURCE,
        val shortBy: Int
    ) : StrollUserProfileEvent()

    data class ShowToast(
        val message: String
    ) : StrollUserProfileEvent()
}
