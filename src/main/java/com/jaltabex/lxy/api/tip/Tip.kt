/*
 * Factory functions that each build a new HttpApi for one AI tip endpoint. Each pairs a fresh
 * generated request and default AsParameters with an AsRequest whose path and method are copied
 * from the generated class. Callers get the nested Response.Data type, not the whole Response.
 */
package com.jaltabex.lxy.api.tip

import com.jaltabex.lxy.api.generate.all.api.kxai.aiTip.ApiAiTipItems
import com.jaltabex.lxy.api.generate.all.api.kxai.aiTip.ApiAiTipSend
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun apiAiTipItems(): HttpApi<ApiAiTipItems.Response.Data, ApiAiTipItems.Request, AsParameters, AsRequest> = HttpApi(ApiAiTipItems.Request(), AsParameters(), AsRequest().apply {
    path    = ApiAiTipItems.PATH
    method  = ApiAiTipItems.METHOD
})

fun apiAiTipSend(): HttpApi<ApiAiTipSend.Response.Data, ApiAiTipSend.Request, AsParameters, AsRequest> = HttpApi(ApiAiTipSend.Request(), AsParameters(), AsRequest().apply {
    path    = ApiAiTipSend.PATH
    method  = ApiAiTipSend.METHOD
})
