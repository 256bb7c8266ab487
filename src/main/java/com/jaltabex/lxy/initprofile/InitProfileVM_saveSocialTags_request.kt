/*
 * Sends the tag update request in one suspending call and returns the whole ApiUserTagUpdate
 * response.
 */
package com.jaltabex.lxy.initprofile

import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.ApiUserTagUpdate
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun requestSaveSocialTags(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>,
): IHttpResponse<ApiUserTagUpdate.Response> {
    // Any api type fits, so the caller must match it to this response.
    return client.request(api, ApiUserTagUpdate.Response::class)
}
