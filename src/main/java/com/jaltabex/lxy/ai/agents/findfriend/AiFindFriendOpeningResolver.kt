/*
 * Returns true only for a ready conversation with no active session, no real message in the
 * snapshot, and a message count of zero or less.
 */
package com.jaltabex.lxy.ai.agents.findfriend

/**
 * 页面打开时，决定是否插入预设开场白。
 */
internal object AiFindFriendOpeningResolver {
    fun shouldInsertOpening(
        hasRealMessageInSnapshot: Boolean,
        isConversationReady: Boolean,
        hasActiveSession: Boolean,
        messageCount: Int
    ): Boolean {
        if (hasRealMessageInSnapshot) return false
        if (!isConversationReady) return false
        if (hasActiveSession) return false
        // A negative count is treated as empty too, so -1 still yields true.
        return messageCount <= 0
    }
}
