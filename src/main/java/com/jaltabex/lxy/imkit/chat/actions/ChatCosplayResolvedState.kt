/*
 * Resolved button view state; defaults give a hidden START button with empty ids and zero
 * remaining time.
 */
package com.jaltabex.lxy.imkit.chat.actions

data class ChatCosplayResolvedState(
    val isVisible: Boolean = false,
    val buttonState: ChatCosplayState = ChatCosplayState.START,
    val playId: String = "",
    val conversationId: String = "",
    val remainingMillis: Long = 0L
) {
    /**
     * A visible STOP button marks a running session.
     */
    fun hasActiveSession(): Boolean {
        return isVisible && buttonState == ChatCosplayState.STOP
    }
}
