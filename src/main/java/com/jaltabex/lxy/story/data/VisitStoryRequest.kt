package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiVisitStory
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient

/**
 * 访问动态
 */
private suspend fun visitStoryRequest(client: IHttpClient, api: IHttpApi) =
    client.request(api, ApiVisitStory.Response.Data::class)
