package com.jaltabex.lxy.voip.v2.vm

import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiUserPowerQuery
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

/**
 * Query the current user's power from the server.
 *
 * Issues the HTTP request via [IHttpClient] and returns the raw
 * [IHttpResponse].
 */
internal suspend fun IHttpClient.requestUserPower(
    api: IHttpApi,
): IHttpResponse<ApiUserPowerQuery.Response.Data> =
    request(api, ApiUserPowerQuery.Response.Data::class)
