/*
 * Builds HttpApi descriptors for the SMS-code login send and verify calls and the
 * ApiPasswordlessVerify call. All three preset thirdAppId on the request and use CK crypto with a
 * 5000L timeout. Only the SMS verify call adds a code mapping.
 */
package com.jaltabex.lxy.api.user

import com.jaltabex.lxy.api.generate.all.api.kxsso.kxsso.ApiLoginSmsSend
import com.jaltabex.lxy.api.generate.all.api.kxsso.kxsso.ApiLoginSmsVerify
import com.jaltabex.lxy.api.generate.all.api.kxsso.kxsso.ApiPasswordlessVerify
import com.jaltabex.lxy.permission.HTTP_REQUEST_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

fun apiLoginSmsSend(): HttpApi<ApiLoginSmsSend.Response, ApiLoginSmsSend.Request, AsParameters, AsRequest> = HttpApi(
    ApiLoginSmsSend.Request().apply {
    thirdAppId = "YOUR_THIRD_APP_ID"},
    AsParameters(),
    AsRequest().apply {
    path        = ApiLoginSmsSend.PATH
    method      = ApiLoginSmsSend.METHOD
    // Each request in this file is sent with CK crypto, whereas the friend and tip factories do
    // not set a crypto type.
    cryptoType  = HTTP_REQUEST_CRYPTO_TYPE.CK
    timeout     = 5000L
})

fun apiLoginSmsVerify(): HttpApi<ApiLoginSmsVerify.Response.Data, ApiLoginSmsVerify.Request, AsParameters, AsRequest> = HttpApi(
    ApiLoginSmsVerify.Request().apply {
    thirdAppId = "YOUR_THIRD_APP_ID"},
    AsParameters(),
    AsRequest().apply {
    path        = ApiLoginSmsVerify.PATH
    method      = ApiLoginSmsVerify.METHOD
    cryptoType  = HTTP_REQUEST_CRYPTO_TYPE.CK
    timeout     = 5000L
    // Server code 1002 becomes SMS_VERIFYCODE_ERROR, so a wrong code can be told apart from other
    // failures. The send call has no such mapping.
    codeMapping += mapOf(
        1002 to Codes.SMS_VERIFYCODE_ERROR
    )
})

/**
 * Wraps the ApiPasswordlessVerify endpoint and returns its nested Data, not the whole Response.
 */
fun apiOneKeyLoginVerify(): HttpApi<ApiPasswordlessVerify.Response.Data, ApiPasswordlessVerify.Request, AsParameters, AsRequest> = HttpApi(
    ApiPasswordlessVerify.Request().apply {
    thirdAppId = "YOUR_THIRD_APP_ID"},
    AsParameters(),
    AsRequest().apply {
    path        = ApiPasswordlessVerify.PATH
    method      = ApiPasswordlessVerify.METHOD
    cryptoType  = HTTP_REQUEST_CRYPTO_TYPE.CK
    timeout     = 5000L
})
