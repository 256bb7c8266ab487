package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryCommentSwitch
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient

/**
 * 开启朋友圈评论
 */
private suspend fun openStoryCommentRequest(client: IHttpClient, api: IHttpApi) =
    client.request(api, ApiStoryCommentSwitch.Response::class)
