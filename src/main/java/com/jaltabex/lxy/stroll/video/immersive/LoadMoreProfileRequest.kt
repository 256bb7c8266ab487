/*
 * Sends one request through the given client and returns its response, typed to the
 * ApiStrollAuthorVideoPosts response data.
 */
package com.jaltabex.lxy.stroll.video.immersive

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorVideoPosts
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

/**
 * This is a suspend function, so it must be called from a coroutine. The api argument is passed on
 * unchanged, and the client's response is returned as is.
 */
suspend fun loadMoreProfileRequest(client: IHttpClient, api: IHttpApi): IHttpResponse<ApiStrollAuthorVideoPosts.Response.Data> {
    return client.request<ApiStrollAuthorVideoPosts.Response.Data>(api, ApiStrollAuthorVideoPosts.Response.Data::class)
}
