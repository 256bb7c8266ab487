/*
 * Performs the data-sync HTTP call and returns the reply typed as data-sync response data.
 */
package com.jaltabex.lxy.storage.sync

import com.jaltabex.lxy.api.generate.all.api.websync.syncData.ApiDataSync
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

/**
 * The star projections accept an HttpApi with any type arguments.
 */
internal suspend fun requestDataSync(client: IHttpClient, api: HttpApi<*, *, *, *>): IHttpResponse<ApiDataSync.Response.Data> =
    client.request(api, ApiDataSync.Response.Data::class)
