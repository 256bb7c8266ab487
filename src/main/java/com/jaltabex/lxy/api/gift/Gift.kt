/*
 * Builds HttpApi descriptors for five gift-related endpoints. Each factory creates an empty
 * request body, an empty AsParameters and an AsRequest set to that endpoint's PATH and METHOD,
 * then bundles the three into one HttpApi. Some factories also set a timeout or translate server
 * codes into shared Codes values through codeMapping. Every call builds fresh objects, so changing
 * one result leaves the others untouched.
 */
package com.jaltabex.lxy.api.gift

import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiAiGiftPanel
import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiAiGiftSend
import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiAiGuardianLevel
import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiGiftFloatingList
import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiUserPowerQuery
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

fun apiAiGiftSend(): HttpApi<ApiAiGiftSend.Response.Data, ApiAiGiftSend.Request, AsParameters, AsRequest> {
    val request = ApiAiGiftSend.Request()

    val asParameters = AsParameters()

    val asRequest = AsRequest()
    asRequest.path = ApiAiGiftSend.PATH
    asRequest.method = ApiAiGiftSend.METHOD
    // Only this factory sets a timeout: 5 * 1000L gives the Long 5000, while the other four keep
    // AsRequest's default.
    asRequest.timeout = 5 * 1000L

    // Server code 1003 becomes Codes.NEED_ITEMS and 2002 becomes Codes.WRONG_PERMISSION; putAll
    // adds these to any existing entries and replaces entries with the same key.
    asRequest.codeMapping.putAll(mapOf(
            1003 to Codes.NEED_ITEMS,
            2002 to Codes.WRONG_PERMISSION
    ))

    return HttpApi(request, asParameters, asRequest)
}

fun apiGiftFloatingList(): HttpApi<ApiGiftFloatingList.Response.Data, ApiGiftFloatingList.Request, AsParameters, AsRequest> {
    val request = ApiGiftFloatingList.Request()

    val asParameters = AsParameters()

    val asRequest = AsRequest()
    asRequest.path = ApiGiftFloatingList.PATH
    asRequest.method = ApiGiftFloatingList.METHOD
    asRequest.codeMapping.putAll(mapOf(
            1003 to Codes.NEED_ITEMS
    ))

    return HttpApi(request, asParameters, asRequest)
}

fun apiGiftPanel(): HttpApi<ApiAiGiftPanel.Response.Data, ApiAiGiftPanel.Request, AsParameters, AsRequest>{
    val request = ApiAiGiftPanel.Request()

    val asParameters = AsParameters()

    val asRequest = AsRequest()
    asRequest.path = ApiAiGiftPanel.PATH
    asRequest.method = ApiAiGiftPanel.METHOD

    // Both 999 and 950 map to Codes.WRONG_ARGUMENTS: several codes may share one value, but each
    // code keys only one.
    asRequest.codeMapping.putAll(mapOf(
            1700 to Codes.USER_ALREADY_UNREGISTER,
            43 to Codes.USER_ISRISK,
            999 to Codes.WRONG_ARGUMENTS,
            950 to Codes.WRONG_ARGUMENTS
    ))

    return HttpApi(request, asParameters, asRequest)
}

fun apiStarGuard(): HttpApi<ApiAiGuardianLevel.Response.Data, ApiAiGuardianLevel.Request, AsParameters, AsRequest> {
    val request = ApiAiGuardianLevel.Request()

    val asParameters = AsParameters()

    val asRequest = AsRequest()
    asRequest.path = ApiAiGuardianLevel.PATH
    asRequest.method = ApiAiGuardianLevel.METHOD

    // Unlike the first three factories, this one adds no codeMapping entries and no timeout.
    return HttpApi(request, asParameters, asRequest)
}

fun apiUserPowerQuery(): HttpApi<ApiUserPowerQuery.Response.Data, ApiUserPowerQuery.Request, AsParameters, AsRequest> {
    val request = ApiUserPowerQuery.Request()

    val asParameters = AsParameters()

    val asRequest = AsRequest()
    asRequest.path = ApiUserPowerQuery.PATH
    asRequest.method = ApiUserPowerQuery.METHOD

    return HttpApi(request, asParameters, asRequest)
}
