/*
 * Sends the given follow call through the client and parses the reply as ApiBffFollow.Response,
 * which is returned wrapped in IHttpResponse.
 */
package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.api.generate.all.api.bff.follow.ApiBffFollow
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun followRequest(
    client: IHttpClient,
    api: IHttpApi
): IHttpResponse<ApiBffFollow.Response> {
    return client.request(api, ApiBffFollow.Response::class)
}
