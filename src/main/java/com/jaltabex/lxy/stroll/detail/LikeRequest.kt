/*
 * Sends the given api through the client and reads the reply as a post-like response; the caller
 * builds the api.
 */
package com.jaltabex.lxy.stroll.detail

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostLike
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun requestPostLike(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiStrollPostLike.Response> {
    return client.request(api, ApiStrollPostLike.Response::class)
}
