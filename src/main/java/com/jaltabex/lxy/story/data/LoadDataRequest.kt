/*
 * Sends the given story inbox query through the client and parses the reply as
 * ApiStoryInboxQuery.Response.Data, which is returned wrapped in IHttpResponse.
 */
package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryInboxQuery
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun loadDataRequest(
    client: IHttpClient,
    api: IHttpApi
): IHttpResponse<ApiStoryInboxQuery.Response.Data> {
    return client.request(api, ApiStoryInboxQuery.Response.Data::class)
}
