/*
 * Callbacks a follow-list row sends when it is tapped, long-pressed or its icon is tapped.
 */
package com.jaltabex.lxy.ai.agents.follow.holder

import android.view.View

import com.jaltabex.lxy.ai.agents.bean.AgentInfo

interface IAgentsAttentionItemClickListener {
    fun onItemClick(data: AgentInfo)

    fun onItemLongClick(itemView: View, data: AgentInfo): Boolean

    fun onAgentInfoClick(data: AgentInfo)
}
