/*
 * Fetches the user tag list in one suspending client call and returns the reply typed as
 * ApiUserTagList response data.
 */
package com.jaltabex.lxy.initprofile

import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.ApiUserTagList
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun requestSocialTags(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>,
): IHttpResponse<ApiUserTagList.Response.Data> {
    // The class argument alone fixes the result type.
    return client.request(api, ApiUserTagList.Response.Data::class)
}
