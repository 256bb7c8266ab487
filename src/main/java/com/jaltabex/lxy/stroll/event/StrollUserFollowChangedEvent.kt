/*
 * Bus event carrying a user's new follow state and an optional mutual flag.
 */
package com.jaltabex.lxy.stroll.event

import com.jaltabex.lxy.eventbus.EventBusHelper

data class StrollUserFollowChangedEvent(
    val userId: String,
    val isFollowed: Boolean,
    val isMutual: Boolean = false,
) : EventBusHelper.EventMessage
