package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryReportAdd
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient

/**
 * 朋友圈举报
 */
private suspend fun reportStoryContentRequest(client: IHttpClient, api: IHttpApi) =
    client.request(api, ApiStoryReportAdd.Response.Data::class)
