/*
 * Runs the sex-update check request via the given client and API and returns the typed response to
 * suspending callers.
 */
package com.jaltabex.lxy.stroll.profile.edit

import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserSexUpdateCheck
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

/**
 * 性别修改检查请求（挂起函数）
 */
internal suspend fun requestSexUpdateCheck(
        client: IHttpClient,
        api: IHttpApi
): IHttpResponse<ApiUserSexUpdateCheck.Response.Data> {
        // The Data class argument is what makes the response typed to
        // ApiUserSexUpdateCheck.Response.Data.
        return client.request(api, ApiUserSexUpdateCheck.Response.Data::class)
}
