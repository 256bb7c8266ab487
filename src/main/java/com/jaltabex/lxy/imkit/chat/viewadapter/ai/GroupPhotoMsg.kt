/*
 * Carries an invite id, a template, and a uid plus head image URL for both the inviter and the
 * invitee; each property has a default.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class GroupPhotoMsg(
    val inviteId: String = "",
    val template: String ="",
    val inviterUid: String = "",
    val inviterHeadUrl: String = "",
    /**
     * 被邀请者
     */
    val inviteeUid: String = "",
    val inviteeHeadUrl: String = "",
)
