/*
 * Builds HttpApi descriptors for reading the chat background history of an AI and for setting a
 * new background. Both copy their string arguments into a generated Request and set that
 * endpoint's PATH and METHOD on an AsRequest.
 */
package com.jaltabex.lxy.api.ai

import com.jaltabex.lxy.api.generate.all.api.kxai.chatBackground.ApiChatBackgroundHistory
import com.jaltabex.lxy.api.generate.all.api.kxai.chatBackground.ApiChatBackgroundSet
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun apiChatBackgroundHistory(aiId: String) = HttpApi<ApiChatBackgroundHistory.Response.Data, ApiChatBackgroundHistory.Request, AsParameters, AsRequest>(
    ApiChatBackgroundHistory.Request().apply {
        this.aiId = aiId
    },
    AsParameters(),
    AsRequest().apply {
        path = ApiChatBackgroundHistory.PATH
        method = ApiChatBackgroundHistory.METHOD
    }
)

/**
 * The first type argument is the whole ApiChatBackgroundSet.Response rather than its Data, unlike
 * the history call.
 */
fun apiChatBackgroundSet(aiId: String, backgroundUrl: String) = HttpApi<ApiChatBackgroundSet.Response, ApiChatBackgroundSet.Request, AsParameters, AsRequest>(
    ApiChatBackgroundSet.Request().apply {
        this.aiId = aiId
        this.backgroundUrl = backgroundUrl
    },
    AsParameters(),
    AsRequest().apply {
        path = ApiChatBackgroundSet.PATH
        method = ApiChatBackgroundSet.METHOD
    }
)
