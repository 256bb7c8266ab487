/*
 * Sends a caller-built HttpApi through the client and types the reply as post detail.
 */
package com.jaltabex.lxy.stroll.detail

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostDetail
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun IHttpClient.requestPostDetail(
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiStrollPostDetail.Response.Data> {
    // As with the onsite variant, the nested Data class is requested instead of the full Response.
    return request(
        api,
        ApiStrollPostDetail.Response.Data::class
    )
}
