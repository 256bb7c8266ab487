package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

import unnamed.ConversationIdFactory

/**
 * Without an explicit conversationId, each construction calls ConversationIdFactory.create()
 * again; copy() and unparcelling keep the existing value.
 */
@Keep
@Parcelize
data class AgentInfo(
    val agentId: String = "",
    val agentName: String = "",
    val iconUrl: String = "",
    val intro: String = "",
    val guideUrl: String = "",
    val prompt: AgentPrompt? = null,
    val tagList: List<String>? = null,
    val modelList: List<String>? = null,
    val photoWallList: List<AgentWallPhoto>? = null,
    val userCount: Long = 0L,
    val createUid: String = "",
    val createNickname: String = "",
    val followStatus: Boolean = false,
    val accountState: Int = 0,
    val conversationId: String = ConversationIdFactory.create(),
    val lock: Boolean = false
) : Parcelable {
    val incomplete: Boolean
        get() = agentName.isEmpty() || iconUrl.isEmpty() || createUid.isEmpty()

    /**
     * A null prompt counts as not picture mode.
     */
    fun isPicMode() = prompt?.let { it.picMode() } ?: false

    /**
     * An empty creator nickname falls back to the fixed label.
     */
    val showCreateName: String
        get() = if (createNickname.isEmpty()) "官方" else createNickname

    val showUseCountStr: String
        get() = "${formatUseNum(userCount)}人聊过"
}
