/*
 * Turns cached session state into button, end-report and expiry values. resolve shows STOP for an
 * unexpired session with a conversation id, otherwise START when playShow is set, otherwise a
 * hidden button. shouldKeepLocalActiveSession applies the same unexpired test, but only when the
 * remote duration is not positive.
 */
package com.jaltabex.lxy.imkit.chat.actions

/**
 * 解析扮演会话最终按钮状态。
 */
object ChatCosplaySessionResolver {
    fun resolve(
        state: ChatCosplaySessionState?,
        nowMillis: Long = System.currentTimeMillis()
    ): ChatCosplayResolvedState {
        if (state == null) {
            return ChatCosplayResolvedState()
        }

        // Both checks matter because clearActiveSession empties the ids but leaves expiry 0, while
        // an expired entry may still hold ids; remaining time comes from ChatCosplayStateHelper.
        if (state.expireAtMillis > nowMillis && state.conversationId.isNotEmpty()) {
            return ChatCosplayResolvedState(
                isVisible = true,
                buttonState = ChatCosplayState.STOP,
                playId = state.playId,
                conversationId = state.conversationId,
                remainingMillis = ChatCosplayStateHelper.getRemainingMillis(
                    expireAtMillis = state.expireAtMillis,
                    nowMillis = nowMillis
                )
            )
        }

        // With no live session, playShow alone yields a visible START with empty ids.
        if (state.playShow) {
            return ChatCosplayResolvedState(
                isVisible = true,
                buttonState = ChatCosplayState.START,
                conversationId = ""
            )
        }

        return ChatCosplayResolvedState()
    }

    /**
     * Copies the stored fields without checking expiry; null gives empty strings.
     */
    fun resolveEndReportState(state: ChatCosplaySessionState?): ChatCosplayEndReportState {
        if (state == null) {
            return ChatCosplayEndReportState()
        }
        return ChatCosplayEndReportState(
            playId = state.playId,
            playName = state.playName,
            conversationId = state.conversationId
        )
    }

    fun shouldKeepLocalActiveSession(
        localState: ChatCosplaySessionState?,
        remotePlayDurationSeconds: Int,
        nowMillis: Long = System.currentTimeMillis()
    ): Boolean {
        // A positive remote duration always overrides local state.
        if (remotePlayDurationSeconds > 0) {
            return false
        }
        if (localState == null) {
            return false
        }
        return localState.expireAtMillis > nowMillis && localState.conversationId.isNotEmpty()
    }

    fun toExpireAtMillis(
        playDurationSeconds: Int,
        nowMillis: Long = System.currentTimeMillis()
    ): Long {
        if (playDurationSeconds <= 0) {
            return 0L
        }
        // Converting to Long before multiplying keeps large durations from overflowing Int.
        return nowMillis + playDurationSeconds.toLong() * 1000L
    }
}
