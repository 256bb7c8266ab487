/*
 * Single-method callback that gets the tapped AgentInfo and can be written as a lambda.
 */
package com.jaltabex.main.maintab.discover2.viewholder

import com.jaltabex.lxy.ai.agents.bean.AgentInfo

fun interface IDiscoverAgentCellItemClickListener {
    fun onItemClick(data: AgentInfo)
}
