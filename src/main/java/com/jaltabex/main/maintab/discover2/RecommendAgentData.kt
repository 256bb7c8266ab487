/*
 * Holds the recommended assistant and app-store agents with their names and descriptions, stored
 * and restored as JSON.
 */
package com.jaltabex.main.maintab.discover2

import androidx.annotation.Keep
import com.jaltabex.lxy.ai.agents.bean.AgentInfo

data class RecommendAgentData(
    @Keep var assistant: AgentInfo? = null,
    @Keep var assistantDesc:String = "",
    @Keep var storeName:String = "",
    @Keep var storeDesc:String = "",
    @Keep var storeItems: List<AgentInfo>? = null,
)
