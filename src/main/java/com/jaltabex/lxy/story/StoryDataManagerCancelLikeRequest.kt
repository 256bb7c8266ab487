/*
 * Forwards a caller-built request to the client and returns the reply unchanged.
 */
package com.jaltabex.lxy.story

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryCancelLike
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun storyDataManagerCancelLikeRequest(
    client: IHttpClient,
    api: IHttpApi
): IHttpResponse<ApiStoryCancelLike.Response.Data> {
    // Typed by the nested Data class, not the whole Response.
    return client.request(api, ApiStoryCancelLike.Response.Data::class)
}
