/*
 * Sends one suspending request for an AI avatar and returns the reply typed as ApiUserAvatarAiRec
 * response data.
 */
package com.jaltabex.lxy.initprofile

import com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.ApiUserAvatarAiRec
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

/**
 * Any HttpApi fits the star-projected type, so callers must pass the matching endpoint.
 */
internal suspend fun requestAiAvatar(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>,
): IHttpResponse<ApiUserAvatarAiRec.Response.Data> {
    return client.request(api, ApiUserAvatarAiRec.Response.Data::class)
}
