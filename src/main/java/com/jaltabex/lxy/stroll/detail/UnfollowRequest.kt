/*
 * Sends the given api through the client, reading the reply as an unfollow-author response.
 */
package com.jaltabex.lxy.stroll.detail

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorUnfollow
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun requestAuthorUnfollow(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiStrollAuthorUnfollow.Response> {
    // The caller builds the api; nothing here checks it.
    return client.request(api, ApiStrollAuthorUnfollow.Response::class)
}
