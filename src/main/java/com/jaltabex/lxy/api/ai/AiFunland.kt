package com.jaltabex.lxy.api.ai

import com.jaltabex.lxy.api.generate.all.api.kxai.ailand.ApiAiLandUsers
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * 获取AI岛用户信息
 */
fun getAiFunUsers() = HttpApi(
    request = ApiAiLandUsers.Request(),
    parameters = AsParameters(),
    asRequest = AsRequest().apply {
        // Sent with no request fields set; path and method come from ApiAiLandUsers.
        path = ApiAiLandUsers.PATH
        method = ApiAiLandUsers.METHOD
    }
)
