/*
 * Hands a caller-built request to the client and returns the reply as it arrives.
 */
package com.jaltabex.lxy.story

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryOutboxQuery
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun storyDataManagerFetchUserStoriesRequest(
    client: IHttpClient,
    httpApi: IHttpApi
): IHttpResponse<ApiStoryOutboxQuery.Response.Data> {
    // Same shape as the tab fetch, but typed by the outbox query's Data class.
    val httpResponse: IHttpResponse<ApiStoryOutboxQuery.Response.Data> =
        client.request(httpApi, ApiStoryOutboxQuery.Response.Data::class)
    return httpResponse
}
