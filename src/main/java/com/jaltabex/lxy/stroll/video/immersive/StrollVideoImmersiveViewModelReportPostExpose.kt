/*
 * Sends one post's exposure records to the server and tracks that post in two sets:
 * reportingExposePostIds while the request runs, and reportedExposePostIds once it has succeeded.
 */
package com.jaltabex.lxy.stroll.video.immersive

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostExpose
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollPostExpose
import com.jaltabex.lxy.api.stroll.apiStrollPostExpose
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet

private suspend fun StrollVideoImmersiveViewModel.reportPostExposeRequest(
    exposeList: List<StrollPostExpose>,
    postId: String
) {
    runCatching {
        val gateway = getAppManager().network.gateway
        val api = apiStrollPostExpose(exposeList)
        ioGet { gateway.request(api, ApiStrollPostExpose.Response::class) }
    }.onSuccess {
        reportingExposePostIds.remove(postId)
        reportedExposePostIds += postId
    }.onFailure {
        // On failure the id leaves the reporting set without entering the reported set.
        reportingExposePostIds.remove(postId)
    }
}
