/*
 * Sends the given story cancel-like call through the client and parses the reply as
 * ApiStoryCancelLike.Response.Data, returned wrapped in IHttpResponse.
 */
package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryCancelLike
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun cancelLikeRequest(
    client: IHttpClient,
    api: IHttpApi
): IHttpResponse<ApiStoryCancelLike.Response.Data> {
    return client.request(api, ApiStoryCancelLike.Response.Data::class)
}
