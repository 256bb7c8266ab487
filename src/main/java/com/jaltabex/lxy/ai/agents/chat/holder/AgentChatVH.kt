/*
 * Decides whether a message shown in a chat row should be kept instead of being replaced by an
 * incoming copy of it.
 */
package com.jaltabex.lxy.ai.agents.chat.holder

fun shouldKeepCurrentSelfUpdatedMessage(
    currentId: Long,
    incomingId: Long,
    currentStatus: Int,
    incomingStatus: Int,
    currentTextLength: Int,
    incomingTextLength: Int,
    currentPlayProgress: Int,
    incomingPlayProgress: Int
): Boolean {
    // Different ids or more incoming text always favour the incoming copy. With equal ids and text
    // length, a current progress of 40 against an incoming 25 keeps the current one.
    if (currentId != incomingId) {
        return false
    }
    if (currentTextLength < incomingTextLength) {
        return false
    }
    if (currentPlayProgress == -1 && incomingPlayProgress != -1) {
        return true
    }
    if (currentStatus == 0 &&
        incomingStatus == 3
    ) {
        return true
    }
    return currentPlayProgress >= 0 &&
            incomingPlayProgress >= 0 &&
            currentPlayProgress > incomingPlayProgress
}
