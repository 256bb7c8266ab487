/*
 * Holds play id, name and conversation id, each defaulting empty.
 */
package com.jaltabex.lxy.imkit.chat.actions

data class ChatCosplayEndReportState(
    val playId: String = "",
    val playName: String = "",
    val conversationId: String = ""
)
