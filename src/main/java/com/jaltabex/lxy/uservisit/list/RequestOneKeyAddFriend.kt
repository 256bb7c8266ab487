/*
 * Runs a one-key add-friend call through the given client and returns the response with its body
 * typed as ApiAddFriends.Response.Data.
 */
package com.jaltabex.lxy.uservisit.list

import com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit.ApiAddFriends
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

suspend fun UserVisitPresenter.requestOneKeyAddFriend(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiAddFriends.Response.Data> {
    // This is the same body type as requestAddFriend; only the api passed in differs.
    return client.request(api, ApiAddFriends.Response.Data::class)
}
