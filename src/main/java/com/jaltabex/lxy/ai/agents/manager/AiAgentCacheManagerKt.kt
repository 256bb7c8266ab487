/*
 * Maps the agent detail payload from the API onto AgentInfo, converting the prompt info and the
 * photo wall on the way.
 */
@file:JvmName("AiAgentCacheManagerKt")

package com.jaltabex.lxy.ai.agents.manager

import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.bean.AgentWallPhoto
import com.jaltabex.lxy.ai.agents.bean.apiDataToBean
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentInfo

fun ApiAiAgentInfo.Response.Data.toAgentInfo(): AgentInfo {
    // Arguments are positional and must follow the AgentInfo constructor order. Each wall photo
    // gets the same url as both url and thumbUrl, and null lists stay null.
    return AgentInfo(
        id,
        name,
        iconUrl,
        intro,
        guideUrl,
        promptInfo?.apiDataToBean(),
        tagList,
        modelList,
        photoWallList?.map { AgentWallPhoto(url = it.url, thumbUrl = it.url) },
        userCount,
        createUid,
        createNickname,
        followStatus,
        state
    )
}
