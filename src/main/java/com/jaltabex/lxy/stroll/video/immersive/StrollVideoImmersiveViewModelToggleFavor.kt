/*
 * Toggles a post's collected state on the server and then mirrors it locally. The current state
 * picks the uncollect or collect request, which runs through ioGet under runCatching. If that
 * succeeds, an updated copy of the post is stored and broadcast as an event. If it fails, a toast
 * is shown.
 */
package com.jaltabex.lxy.stroll.video.immersive

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostCollect
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostUncollect
import com.jaltabex.lxy.api.stroll.apiStrollPostCollect
import com.jaltabex.lxy.api.stroll.apiStrollPostUncollect
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.stroll.event.StrollPostFavorChangedEvent
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.tk.kernel.core.ioGet
import kotlin.math.max

internal suspend fun StrollVideoImmersiveViewModel.toggleFavorInternal(isCurrentlyFavored: Boolean, postIdLong: Long, postItem: PostItem) {
    // Success here means only that no exception was thrown, because the response body is never
    // checked.
    val result = runCatching {
        if (isCurrentlyFavored) {
            val gateway = appManager.network.gateway
            val api = apiStrollPostUncollect(postIdLong, postItem.uid)
            ioGet { gateway.request(api, ApiStrollPostUncollect.Response::class) }
        } else {
            val gateway = appManager.network.gateway
            val api = apiStrollPostCollect(postIdLong, postItem.uid)
            ioGet { gateway.request(api, ApiStrollPostCollect.Response::class) }
        }
    }
    if (result.isSuccess) {
        val updatedItem = postItem.copy(
            isFavor = !isCurrentlyFavored,
            favorCount = if (isCurrentlyFavored) max(0, postItem.favorCount - 1) else postItem.favorCount + 1
        )
        updateLoadedPostItem(updatedItem)
        EventBusHelper.getInstance().post(
            StrollPostFavorChangedEvent(
                updatedItem.id,
                updatedItem.isFavor,
                updatedItem.favorCount
            )
        )
    }
    // The fallback message passed to resolveErrorMessage depends on direction: one for a failed
    // uncollect, one for a failed collect.
    result.exceptionOrNull()?.let { error ->
        emitToast(
            resolveErrorMessage(
                error,
                if (isCurrentlyFavored) "取消收藏失败，请稍后重试" else "收藏失败，请稍后重试"
            )
        )
    }
}
