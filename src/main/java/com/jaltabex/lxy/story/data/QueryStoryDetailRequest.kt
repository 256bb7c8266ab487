package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryQuery
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient

/**
 * 查询动态详情
 */
private suspend fun queryStoryDetailRequest(client: IHttpClient, api: IHttpApi) =
    client.request(api, ApiStoryQuery.Response.Data::class)
