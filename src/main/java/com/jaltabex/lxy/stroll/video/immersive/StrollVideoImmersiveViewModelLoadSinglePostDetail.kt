/*
 * Loads one post by reqId and replaces the whole UI state with the result. A video post becomes a
 * one-page list at index 0. A missing or non-video post, or any failure other than cancellation,
 * gives an empty list with the fourth flag set.
 */
package com.jaltabex.lxy.stroll.video.immersive

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollOnsitePostDetail
import com.jaltabex.lxy.api.stroll.apiStrollOnsitePostDetail
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.stroll.model.toPostItem
import com.jaltabex.tk.kernel.core.ioGet
import kotlin.coroutines.cancellation.CancellationException

private suspend fun StrollVideoImmersiveViewModel.loadSinglePostDetailRequest(reqId: String) {
    runCatching {
        val gateway = getAppManager().network.gateway
        val api = apiStrollOnsitePostDetail(reqId)
        ioGet { gateway.request(api, ApiStrollOnsitePostDetail.Response.Data::class) }
    }.onSuccess { response ->
        val post = response.model.post?.toPostItem()
        if (post != null && isVideoPost(post)) {
            // Only this single page is kept, so any pages already in the state are dropped.
            _uiState.value = StrollVideoImmersiveViewModel.UiState(listOf(createPageItem(post)), 0, false, false, false)
        } else {
            _uiState.value = StrollVideoImmersiveViewModel.UiState(emptyList(), 0, false, true, false)
        }
    }.onFailure { throwable ->
        if (throwable is CancellationException) throw throwable
        // Cancellation was rethrown above, so a cancelled load leaves the state as it was. Other
        // errors also show a toast.
        _uiState.value = StrollVideoImmersiveViewModel.UiState(emptyList(), 0, false, true, false)
        emitToast(resolveErrorMessage(throwable, "加载失败，请稍后重试"))
    }
}
