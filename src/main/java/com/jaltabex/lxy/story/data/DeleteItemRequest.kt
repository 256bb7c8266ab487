/*
 * Sends the given story delete call through the client and parses the reply as
 * ApiStoryDelete.Response, which is returned wrapped in IHttpResponse.
 */
package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryDelete
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun deleteItemRequest(
    client: IHttpClient,
    api: IHttpApi
): IHttpResponse<ApiStoryDelete.Response> {
    return client.request(api, ApiStoryDelete.Response::class)
}
