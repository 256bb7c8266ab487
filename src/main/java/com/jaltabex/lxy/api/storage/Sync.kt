/*
 * Builds the data sync HttpApi from a new Request, an empty AsParameters and an AsRequest set to
 * ApiDataSync.PATH with cryptoType NONE.
 */
package com.jaltabex.lxy.api.storage

import com.jaltabex.lxy.api.generate.all.api.websync.syncData.ApiDataSync
import com.jaltabex.lxy.permission.HTTP_REQUEST_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun Sync(): HttpApi<ApiDataSync.Response.Data, ApiDataSync.Request, AsParameters, AsRequest> = HttpApi(
    ApiDataSync.Request(),
    AsParameters(),
    AsRequest().apply {
        this.path = ApiDataSync.PATH
        // No other factory in these files sets cryptoType; they all keep AsRequest's default.
        this.cryptoType = HTTP_REQUEST_CRYPTO_TYPE.NONE
    }
)
