/*
 * Runs an add-friend call through the given client and returns the response with its body typed as
 * ApiAddFriends.Response.Data.
 */
package com.jaltabex.lxy.uservisit.list

import com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit.ApiAddFriends
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

suspend fun UserVisitPresenter.requestAddFriend(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiAddFriends.Response.Data> {
    // The caller chooses the api; this only fixes the body type.
    return client.request(api, ApiAddFriends.Response.Data::class)
}
