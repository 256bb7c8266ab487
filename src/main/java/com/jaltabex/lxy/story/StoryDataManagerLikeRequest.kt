/*
 * Sends a caller-built request through the client and returns the reply unchanged.
 */
package com.jaltabex.lxy.story

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryLike
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun storyDataManagerLikeRequest(
    client: IHttpClient,
    api: IHttpApi
): IHttpResponse<ApiStoryLike.Response.Data> {
    // Mirrors the cancel-like call but types the reply by ApiStoryLike's Data class.
    return client.request(api, ApiStoryLike.Response.Data::class)
}
