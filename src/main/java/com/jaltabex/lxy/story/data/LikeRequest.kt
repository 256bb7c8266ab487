/*
 * Sends the given story like call through the client and parses the reply as
 * ApiStoryLike.Response.Data, which is returned wrapped in IHttpResponse.
 */
package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryLike
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun likeRequest(
    client: IHttpClient,
    api: IHttpApi
): IHttpResponse<ApiStoryLike.Response.Data> {
    return client.request(api, ApiStoryLike.Response.Data::class)
}
