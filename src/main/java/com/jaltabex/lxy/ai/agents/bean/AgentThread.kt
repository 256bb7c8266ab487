/*
 * Immutable, parcelable summary of one agent conversation; every field has an empty or zero
 * default, so it can be built without arguments.
 */
package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AgentThread(
    val agentId: String = "",
    val agentName: String = "",
    val iconUrl: String = "",
    val latestMessage: String = "",
    val unreadCount: Int = 0,
    val updateTime: Long = 0L,
    val state: Int = 0
) : Parcelable
