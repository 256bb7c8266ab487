/*
 * Builds an HttpApi for the pre-question list call. It uses a fresh request, empty AsParameters,
 * and an AsRequest whose path and method are copied from the ApiAiPreQuestionList companion.
 */
package com.jaltabex.lxy.api.ai

import com.jaltabex.lxy.api.generate.all.api.kxai.ds.ApiAiPreQuestionList
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun apiAiPreQuestionList(): HttpApi<ApiAiPreQuestionList.Response.Data, ApiAiPreQuestionList.Request, AsParameters, AsRequest> =
    ApiAiPreQuestionList.Request().let {
        HttpApi(it, AsParameters(), AsRequest().apply {
            path = ApiAiPreQuestionList.Companion.PATH
            method = ApiAiPreQuestionList.Companion.METHOD
        })
    }
