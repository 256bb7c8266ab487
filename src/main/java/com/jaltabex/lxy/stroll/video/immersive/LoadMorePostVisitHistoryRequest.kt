/*
 * Sends one request through the given client and returns its response, typed to the
 * ApiStrollPostVisitVideoList response data.
 */
package com.jaltabex.lxy.stroll.video.immersive

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostVisitVideoList
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

/**
 * This is a suspend function, so it must be called from a coroutine. The api argument is passed on
 * unchanged, and the client's response is returned as is.
 */
suspend fun loadMorePostVisitHistoryRequest(client: IHttpClient, api: IHttpApi): IHttpResponse<ApiStrollPostVisitVideoList.Response.Data> {
    return client.request<ApiStrollPostVisitVideoList.Response.Data>(api, ApiStrollPostVisitVideoList.Response.Data::class)
}
