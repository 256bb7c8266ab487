/*
 * Builds request descriptors for two MBTI endpoints. Each call returns a new HttpApi with a fresh
 * generated request object, empty AsParameters and an AsRequest given only a path and method.
 * Host, content type and crypto stay at AsRequest's defaults.
 */
package com.jaltabex.lxy.api.mbti

import com.jaltabex.lxy.api.generate.all.api.kxai.mbti.ApiAiMbtiAnswer
import com.jaltabex.lxy.api.generate.all.api.kxai.mbti.ApiAiMbtiQa
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 *MBTI 测试
 */

fun apiAiMbtiAnswer(): HttpApi<ApiAiMbtiAnswer.Response.Data, ApiAiMbtiAnswer.Request, AsParameters, AsRequest>{
    val request = ApiAiMbtiAnswer.Request()
    return HttpApi(
            request,
            AsParameters(),
            AsRequest().apply {
                    path = ApiAiMbtiAnswer.PATH
                    method = ApiAiMbtiAnswer.METHOD
            }
    )
}

/**
 * Same shape as apiAiMbtiAnswer; only the generated request, path, method and response type
 * differ.
 */
fun apiAiMbtiQa(): HttpApi<ApiAiMbtiQa.Response.Data, ApiAiMbtiQa.Request, AsParameters, AsRequest>{
    val request = ApiAiMbtiQa.Request()
    return HttpApi(
            request,
            AsParameters(),
            AsRequest().apply {
                    path = ApiAiMbtiQa.PATH
                    method = ApiAiMbtiQa.METHOD
            }
    )
}
