/*
 * Two factory functions each build a new HttpApi for one tbox store endpoint. Each pairs a new
 * empty request object and AsParameters with an AsRequest whose path and method are copied from
 * that endpoint's generated constants. Every call returns a new instance, so callers share no
 * state.
 */
package com.jaltabex.lxy.api.tbox

import com.jaltabex.lxy.api.generate.all.api.tbox.store.ApiStoreExchangeList
import com.jaltabex.lxy.api.generate.all.api.tbox.store.ApiStoreItemExchangeUse
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun ApiStoreExchangeList(): HttpApi<ApiStoreExchangeList.Response.Data, ApiStoreExchangeList.Request, AsParameters, AsRequest> = HttpApi(ApiStoreExchangeList.Request(), AsParameters(), AsRequest().also {
    it.path = ApiStoreExchangeList.PATH
    it.method = ApiStoreExchangeList.METHOD
})

fun ApiStoreItemExchangeUse(): HttpApi<ApiStoreItemExchangeUse.Response.Data, ApiStoreItemExchangeUse.Request, AsParameters, AsRequest> = HttpApi(ApiStoreItemExchangeUse.Request(), AsParameters(), AsRequest().also {
    it.path = ApiStoreItemExchangeUse.PATH
    it.method = ApiStoreItemExchangeUse.METHOD
})
