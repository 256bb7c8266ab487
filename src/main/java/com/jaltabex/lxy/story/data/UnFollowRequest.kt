package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.api.generate.all.api.bff.follow.ApiBffFollow
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient

/**
 * 取消关注用户
 */
suspend fun unFollowRequest(client: IHttpClient, api: IHttpApi) =
    client.request(api, ApiBffFollow.Response::class)
