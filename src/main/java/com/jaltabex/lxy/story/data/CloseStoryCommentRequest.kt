/*
 * Sends the given comment-switch call through the client and parses the reply as
 * ApiStoryCommentSwitch.Response, which is returned wrapped in IHttpResponse.
 */
package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryCommentSwitch
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun closeStoryCommentRequest(
    client: IHttpClient,
    api: IHttpApi
): IHttpResponse<ApiStoryCommentSwitch.Response> {
    return client.request(api, ApiStoryCommentSwitch.Response::class)
}
