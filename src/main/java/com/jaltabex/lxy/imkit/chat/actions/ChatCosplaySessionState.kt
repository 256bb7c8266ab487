/*
 * An immutable session snapshot in which every field has a default, so copy() changes only the
 * fields it is given.
 */
package com.jaltabex.lxy.imkit.chat.actions

data class ChatCosplaySessionState(
    val playShow: Boolean = false,
    val playId: String = "",
    val playName: String = "",
    val conversationId: String = "",
    val expireAtMillis: Long = 0L,
    val lastSyncAtMillis: Long = 0L,
)
