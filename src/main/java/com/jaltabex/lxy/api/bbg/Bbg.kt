package com.jaltabex.lxy.api.bbg

import com.jaltabex.lxy.api.generate.all.api.bbg.code.ApiBindCommandCode
import com.jaltabex.lxy.api.generate.all.api.bbg.place.ApiBbgPlace
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * 口令码绑定. Each call builds a new HttpApi with an empty request; the caller fills commandCode.
 */
fun apiBbgBinding(): HttpApi<ApiBindCommandCode.Response.Data, ApiBindCommandCode.Request, AsParameters, AsRequest> = HttpApi(ApiBindCommandCode.Request(), AsParameters(), AsRequest().apply {
    this.path = ApiBindCommandCode.PATH
    this.method = ApiBindCommandCode.METHOD
})

/**
 * 会话列表头部卡片的坑位. The request has no fields.
 */
fun apiBbgPlace(): HttpApi<ApiBbgPlace.Response.Data, ApiBbgPlace.Request, AsParameters, AsRequest> = HttpApi(ApiBbgPlace.Request(), AsParameters(), AsRequest().apply {
    this.path = ApiBbgPlace.PATH
    this.method = ApiBbgPlace.METHOD
})
