/*
 * Sends the given api through the client and returns the response with its body typed as
 * ApiMeVisitors.Response.Data.
 */
package com.jaltabex.lxy.uservisit.list

import com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit.ApiMeVisitors
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

suspend fun UserVisitPresenter.requestVisitors(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiMeVisitors.Response.Data> {
    // The api is passed on unchanged; this only picks the body type.
    return client.request(api, ApiMeVisitors.Response.Data::class)
}
