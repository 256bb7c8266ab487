/*
 * Sends a caller-built HttpApi through the client and types the reply as the post-uncollect
 * response.
 */
package com.jaltabex.lxy.stroll.detail

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostUncollect
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun IHttpClient.requestPostUncollect(
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiStrollPostUncollect.Response> {
    // The class argument tells request which type to produce, and it is the counterpart of the
    // collect call.
    return request(
        api,
        ApiStrollPostUncollect.Response::class
    )
}
