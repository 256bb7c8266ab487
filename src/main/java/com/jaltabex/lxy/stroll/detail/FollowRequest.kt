/*
 * Sends the given api through the client, reading the reply as a follow-author response.
 */
package com.jaltabex.lxy.stroll.detail

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorFollow
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun requestAuthorFollow(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiStrollAuthorFollow.Response> {
    // The caller builds the api; nothing here checks it.
    return client.request(api, ApiStrollAuthorFollow.Response::class)
}
