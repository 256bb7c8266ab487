package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryReportAdd
import com.jaltabex.lxy.network.HttpApi
import com.jaltabex.lxy.network.IHttpClient

/**
 * 朋友圈举报
 */
private suspend fun reportStoryContentRequest(client: IHttpClient, api: HttpApi) =
    client.request(api, ApiStoryReportAdd.Response.Data::class)
