/*
 * Forwards a caller-built request to the client and returns the reply unchanged, without touching
 * any cache.
 */
package com.jaltabex.lxy.story

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryInboxQuery
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun storyDataManagerFetchTabStoriesRequest(
    client: IHttpClient,
    httpApi: IHttpApi
): IHttpResponse<ApiStoryInboxQuery.Response.Data> {
    // The declared local type fixes the generic result to the nested Data class.
    val httpResponse: IHttpResponse<ApiStoryInboxQuery.Response.Data> =
        client.request(httpApi, ApiStoryInboxQuery.Response.Data::class)
    return httpResponse
}
