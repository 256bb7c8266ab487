/*
 * Builds HttpApi descriptors for the access-key exchange and the dispatch select call, and both
 * read the global appManager at the moment they are called. GetAccessKey copies the current user's
 * keys and device values into its request, while GetDispatchCMS sends the current uid with fixed
 * version and domain values. Values are captured when the descriptor is built, so a changed user
 * or key needs a new descriptor.
 */
package com.jaltabex.lxy.api.im

import com.jaltabex.lxy.api.generate.all.api.dispatch.dispatch.ApiDispatchSelect
import com.jaltabex.lxy.api.generate.all.api.webtoken.akExchange.ApiAKTokenGen
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.permission.EmptyParameters
import com.jaltabex.lxy.permission.HTTP_REQUEST_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.lxy.user.ICurrentUserManager
import com.jaltabex.tk.kernel.jvm.Codes

fun GetAccessKey(): HttpApi<ApiAKTokenGen.Response, ApiAKTokenGen.Request, EmptyParameters, AsRequest> {
    return HttpApi(
        ApiAKTokenGen.Request().apply {
            val current: ICurrentUserManager = appManager.user.current
            // Reads the current user when the descriptor is built, so a user must already be
            // current before this is called.
            refreshKey = current.info.refreshKey
            sessionId = current.info.sessionId
            sdid = appManager.deviceInfo.szlmId
            hashKey = appManager.deviceInfo.apkHash
            // Null ta and td become empty strings instead of null.
            this.ta = appManager.network.gateway.clientKey.ta ?: ""
            this.td = appManager.network.gateway.clientKey.td ?: ""
        },
        EmptyParameters(),
        AsRequest().apply {
            path = ApiAKTokenGen.PATH
            method = ApiAKTokenGen.METHOD
            mustHttps = true
            this.enableTk = false
            this.enableApkHash = false
            this.flatResponse = true
            this.cryptoType = HTTP_REQUEST_CRYPTO_TYPE.CK
            this.additionArguments["did"] = appManager.deviceInfo.did
            // Server code 500 is remapped to Codes.USER_TOKEN_EXPIRED, so callers handle that
            // answer as an expired user token.
            this.codeMapping.putAll(
                mapOf(
                    500 to Codes.USER_TOKEN_EXPIRED,
                )
            )
        })
}

fun GetDispatchCMS(): HttpApi<ApiDispatchSelect.Response.Data, ApiDispatchSelect.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiDispatchSelect.Request().apply {
            username = appManager.user.current.info.uid.raw
            this.version = "public_1.1.0"
            domain = "youni"
        },
        AsParameters(),
        AsRequest().apply {
            // These three arguments repeat the request fields set above, so change both places
            // together to keep them in step.
            this.additionArguments["username"] = appManager.user.current.info.uid.raw
            this.additionArguments["version"] = "public_1.1.0"
            this.additionArguments["domain"] = "youni"
            path = ApiDispatchSelect.PATH
            method = ApiDispatchSelect.METHOD
        }
    )
}
