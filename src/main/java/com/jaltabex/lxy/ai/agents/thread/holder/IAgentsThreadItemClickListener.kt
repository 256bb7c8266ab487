/*
 * Receives item clicks and long clicks from AgentsThreadViewHolder; the long-click result decides
 * consumption.
 */
package com.jaltabex.lxy.ai.agents.thread.holder

import android.view.View
import com.jaltabex.lxy.ai.agents.bean.AgentThread

interface IAgentsThreadItemClickListener {

    fun onItemClick(data: AgentThread)
    fun onItemLongClick(itemView: View, data: AgentThread): Boolean

}
