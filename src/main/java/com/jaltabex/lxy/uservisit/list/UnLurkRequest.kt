/*
 * Sends the given API through the client and decodes the reply as an ApiUnLurk.Response,
 * suspending until it is done.
 */
package com.jaltabex.lxy.uservisit.list

import com.jaltabex.lxy.api.generate.all.api.kxmbr.lurk.ApiUnLurk
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient

suspend fun unLurkRequest(client : IHttpClient, api: HttpApi<*, *, *, *>) = client.request(api, ApiUnLurk.Response::class)
