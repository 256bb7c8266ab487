/*
 * Runs a one-key lurk call through the given client and returns the response typed as the whole
 * ApiLurk.Response.
 */
package com.jaltabex.lxy.uservisit.list

import com.jaltabex.lxy.api.generate.all.api.kxmbr.lurk.ApiLurk
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

suspend fun UserVisitPresenter.requestOneKeyLurk(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiLurk.Response> {
    // This matches requestLurk; the caller's api decides which call is sent.
    return client.request(api, ApiLurk.Response::class)
}
