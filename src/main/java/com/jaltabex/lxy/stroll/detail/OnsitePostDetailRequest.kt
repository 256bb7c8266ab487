/*
 * Sends a caller-built HttpApi through the client and types the reply as onsite post detail.
 */
package com.jaltabex.lxy.stroll.detail

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollOnsitePostDetail
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun IHttpClient.requestOnsitePostDetail(
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiStrollOnsitePostDetail.Response.Data> {
    // The nested Data class is passed here rather than Response, so the result holds that inner
    // type.
    return request(
        api,
        ApiStrollOnsitePostDetail.Response.Data::class
    )
}
