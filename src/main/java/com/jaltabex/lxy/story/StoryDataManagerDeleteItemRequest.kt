/*
 * Passes a caller-built request to the client and returns whatever reply comes back.
 */
package com.jaltabex.lxy.story

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryDelete
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun storyDataManagerDeleteItemRequest(
    client: IHttpClient,
    api: IHttpApi
): IHttpResponse<ApiStoryDelete.Response> {
    // Typed by the full Response rather than a nested Data class.
    return client.request(api, ApiStoryDelete.Response::class)
}
