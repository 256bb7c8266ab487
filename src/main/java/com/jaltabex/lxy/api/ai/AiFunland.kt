/*
 * Creates an HttpApi for the AI land users endpoint with a default Request, a default
 * AsParameters, and path and method taken from ApiAiLandUsers.
 */
package com.jaltabex.lxy.api.ai

import com.jaltabex.lxy.api.generate.all.api.kxai.ailand.ApiAiLandUsers
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * 获取AI岛用户信息
 */
fun getAiFunUsers() = HttpApi<ApiAiLandUsers.Response.Data, ApiAiLandUsers.Request, AsParameters, AsRequest>(
    ApiAiLandUsers.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiAiLandUsers.PATH
        method = ApiAiLandUsers.METHOD
    }
)
