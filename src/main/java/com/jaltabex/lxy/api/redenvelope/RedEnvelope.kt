/*
 * Creates a fresh HttpApi for the ApiRptEntranceShow endpoint from a default generated request,
 * empty AsParameters, and an AsRequest routed by the generated constants and tagged with the SK
 * crypto type.
 */
package com.jaltabex.lxy.api.redenvelope

import com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt.ApiRptEntranceShow
import com.jaltabex.lxy.permission.HTTP_REQUEST_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun apiRptEntranceShow(): HttpApi<ApiRptEntranceShow.Response.Data, ApiRptEntranceShow.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiRptEntranceShow.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiRptEntranceShow.PATH
            this.cryptoType = HTTP_REQUEST_CRYPTO_TYPE.SK
            method = ApiRptEntranceShow.METHOD
        }
    )
