/*
 * Builds the client event descriptor, typed on the full ApiClientEvent.Response rather than a
 * nested Data.
 */
package com.jaltabex.lxy.api.event

import com.jaltabex.lxy.api.generate.all.api.dmp.dmp.ApiClientEvent
import com.jaltabex.lxy.permission.HTTP_REQUEST_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun apiClientEvent() = HttpApi<ApiClientEvent.Response, ApiClientEvent.Request, AsParameters, AsRequest>(
    ApiClientEvent.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiClientEvent.PATH
        method = ApiClientEvent.METHOD
        // Sets cryptoType to NONE on this request only, unlike the other builders, which leave it
        // unset.
        cryptoType = HTTP_REQUEST_CRYPTO_TYPE.NONE
    }
)
