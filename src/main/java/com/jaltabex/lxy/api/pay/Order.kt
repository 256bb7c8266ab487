/*
 * Factories for the member order-result and member-user queries. Each returns a new HttpApi whose
 * type arguments tie the generated Response.Data type to its Request type. Both mark their
 * AsRequest with the SK crypto type.
 */
package com.jaltabex.lxy.api.pay

import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ApiMbrQueryOrderResult
import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ApiQueryMbrUser
import com.jaltabex.lxy.permission.HTTP_REQUEST_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * The factory takes no arguments, so the request body keeps only its constructor defaults and
 * AsParameters stays empty.
 */
fun queryOrder(): HttpApi<ApiMbrQueryOrderResult.Response.Data, ApiMbrQueryOrderResult.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiMbrQueryOrderResult.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiMbrQueryOrderResult.PATH
            this.cryptoType = HTTP_REQUEST_CRYPTO_TYPE.SK
            method = ApiMbrQueryOrderResult.METHOD
        }
    )

/**
 * 查询 vip 当前用户状态
 */
fun queryVip(): HttpApi<ApiQueryMbrUser.Response.Data, ApiQueryMbrUser.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiQueryMbrUser.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiQueryMbrUser.PATH
            this.cryptoType = HTTP_REQUEST_CRYPTO_TYPE.SK
            method = ApiQueryMbrUser.METHOD
        }
    )
