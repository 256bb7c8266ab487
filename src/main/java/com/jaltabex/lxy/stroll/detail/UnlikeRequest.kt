/*
 * Sends the given api through the client and reads the reply as a post-unlike response; the caller
 * builds the api.
 */
package com.jaltabex.lxy.stroll.detail

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostUnlike
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun requestPostUnlike(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiStrollPostUnlike.Response> {
    return client.request(api, ApiStrollPostUnlike.Response::class)
}
