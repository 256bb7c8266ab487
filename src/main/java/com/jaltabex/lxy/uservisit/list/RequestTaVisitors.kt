/*
 * Sends the given api through the client and returns the response with its body typed as
 * ApiTaVisitors.Response.Data.
 */
package com.jaltabex.lxy.uservisit.list

import com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit.ApiTaVisitors
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

suspend fun UserVisitPresenter.requestTaVisitors(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiTaVisitors.Response.Data> {
    // The api is passed on as is; only the body type is set here.
    return client.request(api, ApiTaVisitors.Response.Data::class)
}
