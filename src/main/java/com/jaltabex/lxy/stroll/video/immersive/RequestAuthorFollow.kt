/*
 * Sends an author-follow request by passing the caller's prebuilt api and the follow Response
 * class to the given client, then returns the typed response wrapper unchanged.
 */
package com.jaltabex.lxy.stroll.video.immersive

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorFollow
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

internal suspend fun requestAuthorFollow(
    httpClient: IHttpClient,
    api: HttpApi<ApiStrollAuthorFollow.Response, ApiStrollAuthorFollow.Request, AsParameters, AsRequest>
): IHttpResponse<ApiStrollAuthorFollow.Response> {
    // Nothing is caught here, so callers get whatever this call returns or throws.
    return httpClient.request(
        api,
        ApiStrollAuthorFollow.Response::class
    )
}
