/*
 * Bus event carrying one feed's new like status and like count.
 */
package com.jaltabex.lxy.ai.agents.event

import com.jaltabex.lxy.eventbus.EventBusHelper

class AgentFeedLikeEvent(
    val feedId: String,
    val likeStatus: Int,
    val likeNum: Int,
) : EventBusHelper.EventMessage
