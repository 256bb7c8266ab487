/*
 * Sends one request through the given client and returns its response, typed to the
 * ApiStrollPostDetail response data.
 */
package com.jaltabex.lxy.stroll.video.immersive

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostDetail
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

/**
 * This is a suspend function, so it must be called from a coroutine. The client gets the api and
 * the Data class token, and its response is returned unchanged.
 */
suspend fun loadPostDetailRequest(client: IHttpClient, api: IHttpApi): IHttpResponse<ApiStrollPostDetail.Response.Data> {
    return client.request<ApiStrollPostDetail.Response.Data>(api, ApiStrollPostDetail.Response.Data::class)
}
