/*
 * Sends a user update request and returns the same whole ApiUserUpdate response type as the gender
 * save.
 */
package com.jaltabex.lxy.initprofile

import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserUpdate
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

/**
 * Nothing here checks the api, so callers must pass the nickname update one.
 */
internal suspend fun requestSaveNickname(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>,
): IHttpResponse<ApiUserUpdate.Response> {
    return client.request(api, ApiUserUpdate.Response::class)
}
