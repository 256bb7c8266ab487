package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryCommentSwitch
import com.jaltabex.lxy.network.HttpApi
import com.jaltabex.lxy.network.IHttpClient
import com.jaltabex.lxy.network.IHttpResponse

internal suspend fun closeStoryCommentRequest(
    client: IHttpClient,
    api: HttpApi
): IHttpResponse<ApiStoryCommentSwitch.Response> {
    // Decodes the whole ApiStoryCommentSwitch.Response, unlike the like requests, which read only
    // Data.
    return client.request(api, ApiStoryCommentSwitch.Response::class)
}
