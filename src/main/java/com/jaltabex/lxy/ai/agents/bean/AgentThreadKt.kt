/*
 * Maps a stored LocalAgentThread onto the parcelable AgentThread, and JvmName fixes the Java class
 * name of these helpers.
 */
@file:JvmName("AgentThreadKt")

package com.jaltabex.lxy.ai.agents.bean

import com.jaltabex.lxy.ai.agents.db.LocalAgentThread

fun LocalAgentThread.toAgentThread(): AgentThread {
    // Null name, icon and latest message become empty strings; id, count, time and state copy
    // across unchanged.
    return AgentThread(
        agentId = this.agentId,
        agentName = this.agentName ?: "",
        iconUrl = this.iconUrl ?: "",
        latestMessage = this.latestMessage ?: "",
        unreadCount = this.unreadCount,
        updateTime = this.updateTime,
        state = this.state,
    )
}
