package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.api.generate.all.api.bff.follow.ApiBffFollow
import com.jaltabex.lxy.network.HttpApi
import com.jaltabex.lxy.network.IHttpClient
import com.jaltabex.lxy.network.IHttpResponse

internal suspend fun followRequest(
    client: IHttpClient,
    api: HttpApi
): IHttpResponse<ApiBffFollow.Response> {
    // Decodes the whole ApiBffFollow.Response, unlike the like requests, which read only Data.
    return client.request(api, ApiBffFollow.Response::class)
}
