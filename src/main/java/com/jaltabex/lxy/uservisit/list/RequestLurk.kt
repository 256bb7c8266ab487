/*
 * Runs a lurk call through the given client and returns the response typed as ApiLurk.Response.
 */
package com.jaltabex.lxy.uservisit.list

import com.jaltabex.lxy.api.generate.all.api.kxmbr.lurk.ApiLurk
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

suspend fun UserVisitPresenter.requestLurk(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiLurk.Response> {
    // The whole Response is the type here, not a nested Data class.
    return client.request(api, ApiLurk.Response::class)
}
