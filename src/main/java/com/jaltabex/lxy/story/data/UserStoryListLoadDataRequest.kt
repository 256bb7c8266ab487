package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryOutboxQuery
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient

/**
 * 加载用户的动态列表
 */
private suspend fun userStoryListLoadDataRequest(client: IHttpClient, api: IHttpApi) =
    client.request(api, ApiStoryOutboxQuery.Response.Data::class)
