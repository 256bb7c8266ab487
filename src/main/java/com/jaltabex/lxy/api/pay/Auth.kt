/*
 * Factories for the two Alipay auth endpoints. Each call constructs a fresh HttpApi from a default
 * generated request, empty AsParameters and an AsRequest whose path and method come from the
 * endpoint's own generated constants. Both also tag the AsRequest with the SK crypto type.
 */
package com.jaltabex.lxy.api.pay

import com.jaltabex.lxy.api.generate.all.api.kxpay.kxpay.ApiAlipayAuthBind
import com.jaltabex.lxy.api.generate.all.api.kxpay.kxpay.ApiAlipayAuthInfoStr
import com.jaltabex.lxy.permission.HTTP_REQUEST_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun apiAlipayAuthBind(): HttpApi<ApiAlipayAuthBind.Response.Data, ApiAlipayAuthBind.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiAlipayAuthBind.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiAlipayAuthBind.PATH
            // The crypto type is fixed here on the AsRequest, so callers of this factory get SK
            // without setting it themselves.
            this.cryptoType = HTTP_REQUEST_CRYPTO_TYPE.SK
            method = ApiAlipayAuthBind.METHOD
        }
    )

fun apiAlipayAuthInfoStr(): HttpApi<ApiAlipayAuthInfoStr.Response.Data, ApiAlipayAuthInfoStr.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiAlipayAuthInfoStr.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiAlipayAuthInfoStr.PATH
            this.cryptoType = HTTP_REQUEST_CRYPTO_TYPE.SK
            method = ApiAlipayAuthInfoStr.METHOD
        }
    )
