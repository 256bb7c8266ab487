/*
 * Sends a user update request in one suspending call and returns the whole ApiUserUpdate response
 * rather than a Data part.
 */
package com.jaltabex.lxy.initprofile

import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserUpdate
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

/**
 * Any HttpApi type fits, so the caller must supply the gender update api.
 */
internal suspend fun requestSaveGender(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>,
): IHttpResponse<ApiUserUpdate.Response> {
    return client.request(api, ApiUserUpdate.Response::class)
}
