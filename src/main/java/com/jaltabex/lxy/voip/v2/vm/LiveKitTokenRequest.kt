package com.jaltabex.lxy.voip.v2.vm

import com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc.ApiLiveKitTokenCreate
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

/**
 * Request a LiveKit token from the backend.
 *
 * @param api the HttpApi to send.
 * @return the parsed response or an error.
 */
internal suspend fun IHttpClient.requestLiveKitToken(
    api: IHttpApi,
): IHttpResponse<ApiLiveKitTokenCreate.Response.Data> {
    // The class argument names the body type to parse, because the generic type is erased at
    // runtime.
    return request(api, ApiLiveKitTokenCreate.Response.Data::class)
}
