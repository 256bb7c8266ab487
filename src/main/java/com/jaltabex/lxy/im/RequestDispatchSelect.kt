/*
 * Wraps one HTTP call: the client sends the given API request and returns the reply typed as
 * dispatch-select response data.
 */
package com.jaltabex.lxy.im

import com.jaltabex.lxy.api.generate.all.api.dispatch.dispatch.ApiDispatchSelect
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

internal suspend fun requestDispatchSelect(client: IHttpClient, api: IHttpApi): IHttpResponse<ApiDispatchSelect.Response.Data> =
    client.request(api, ApiDispatchSelect.Response.Data::class)
