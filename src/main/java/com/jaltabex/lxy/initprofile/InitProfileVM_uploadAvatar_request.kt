/*
 * Suspends on one client call and returns the reply typed as ApiHeadImgUpload response data.
 */
package com.jaltabex.lxy.initprofile

import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiHeadImgUpload
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

/**
 * 上传头像。
 */
internal suspend fun requestUploadAvatar(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiHeadImgUpload.Response.Data> {
    // The response class passed here is the only thing tying the result type to this endpoint.
    return client.request(api, ApiHeadImgUpload.Response.Data::class)
}
