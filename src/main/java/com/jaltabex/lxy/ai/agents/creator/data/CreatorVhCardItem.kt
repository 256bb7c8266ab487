/*
 * Immutable record pairing a VhCardInfo with its id and conversation id.
 */
package com.jaltabex.lxy.ai.agents.creator.data

import com.jaltabex.lxy.ai.agents.bean.VhCardInfo

/**
 * Equality and hashing compare all three fields together.
 */
data class CreatorVhCardItem(
    val id: String,
    val conversationId: String,
    val cardInfo: VhCardInfo
)
