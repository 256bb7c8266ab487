/*
 * Sends an author-unfollow request by handing the caller's prebuilt api and the unfollow Response
 * class to the given client, then returns its typed response unchanged.
 */
package com.jaltabex.lxy.stroll.video.immersive

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorUnfollow
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

internal suspend fun requestAuthorUnfollow(
    httpClient: IHttpClient,
    api: HttpApi<ApiStrollAuthorUnfollow.Response, ApiStrollAuthorUnfollow.Request, AsParameters, AsRequest>
): IHttpResponse<ApiStrollAuthorUnfollow.Response> {
    // There is no error handling at this level, so anything this call throws reaches the caller.
    return httpClient.request(
        api,
        ApiStrollAuthorUnfollow.Response::class
    )
}
