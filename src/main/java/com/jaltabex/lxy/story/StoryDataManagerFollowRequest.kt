/*
 * Forwards a caller-built request to the client and returns its reply unchanged.
 */
package com.jaltabex.lxy.story

import com.jaltabex.lxy.api.generate.all.api.bff.follow.ApiBffFollow
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun storyDataManagerFollowRequest(
    client: IHttpClient,
    api: IHttpApi
): IHttpResponse<ApiBffFollow.Response> {
    // Typed by the whole follow Response, not a nested Data class.
    return client.request(api, ApiBffFollow.Response::class)
}
