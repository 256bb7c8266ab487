/*
 * Forwards a caller-built request to the client and returns its reply unchanged.
 */
package com.jaltabex.lxy.story

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryCommentSwitch
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun storyDataManagerCloseStoryCommentRequest(
    client: IHttpClient,
    api: IHttpApi
): IHttpResponse<ApiStoryCommentSwitch.Response> {
    // Identical to the open variant; only the api argument distinguishes the two calls.
    return client.request(api, ApiStoryCommentSwitch.Response::class)
}
