/*
 * Sends a caller-built HttpApi through the client and types the reply as the post-collect
 * response.
 */
package com.jaltabex.lxy.stroll.detail

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostCollect
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun IHttpClient.requestPostCollect(
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiStrollPostCollect.Response> {
    // The class argument tells request which type to produce, so callers never name it themselves.
    return request(
        api,
        ApiStrollPostCollect.Response::class
    )
}
