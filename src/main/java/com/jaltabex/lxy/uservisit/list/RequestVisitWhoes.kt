/*
 * Sends the given api through the client and returns the response with its body typed as
 * ApiMeVisitWhoes.Response.Data.
 */
package com.jaltabex.lxy.uservisit.list

import com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit.ApiMeVisitWhoes
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

suspend fun UserVisitPresenter.requestVisitWhoes(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiMeVisitWhoes.Response.Data> {
    // Nothing checks that the api matches this body type; the caller keeps them paired.
    return client.request(api, ApiMeVisitWhoes.Response.Data::class)
}
