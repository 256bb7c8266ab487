/*
 * Flips a post's favor state on the server. On success it mirrors the change into the view model's
 * post state and posts a change event; on failure it shows a toast.
 */
package com.jaltabex.lxy.stroll.detail

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostCollect
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostUncollect
import com.jaltabex.lxy.api.stroll.apiStrollPostCollect
import com.jaltabex.lxy.api.stroll.apiStrollPostUncollect
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.stroll.event.StrollPostFavorChangedEvent
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.flow.update

internal suspend fun PostDetailViewModel.toggleFavor(isCurrentlyFavored: Boolean,
                                              postIdLong: Long,
                                              authorId: String,
                                              current: PostItem) {

    val newIsFavored = !isCurrentlyFavored
    // The count comes from the passed snapshot and never drops below zero: favoring at 5 gives 6,
    // and unfavoring at 0 gives 0, not -1.
    val newFavorCount = if (newIsFavored) current.favorCount + 1 else maxOf(0, current.favorCount - 1)
    // Any exception from building or sending the request is captured here rather than thrown to
    // the caller.
    val response = runCatching {
        val app = getAppManager()
        // The current state picks the endpoint: a favored post gets the uncollect call, and any
        // other post gets the collect call.
        if (isCurrentlyFavored) {
            val gateway = app.network.gateway
            val api = apiStrollPostUncollect(postIdLong, authorId)
            ioGet {
                gateway.request(api, ApiStrollPostUncollect.Response::class)
            }
        } else {
            val gateway = app.network.gateway
            val api = apiStrollPostCollect(postIdLong, authorId)
            ioGet {
                gateway.request(api, ApiStrollPostCollect.Response::class)
            }
        }
    }
    // Success only means nothing threw; the response body is not examined.
    if (response.isSuccess) {
        // A null post stays null.
        _postItem.update {
            it?.copy(
                isFavor = newIsFavored,
                favorCount = newFavorCount
            )
        }
        EventBusHelper.getInstance().post(
            StrollPostFavorChangedEvent(
                current.id,
                newIsFavored,
                newFavorCount
            )
        )
    }
    // The fallback text passed with the throwable depends on the direction that failed: unfavoring
    // or favoring.
    response.exceptionOrNull()?.let { throwable ->
        showToastMessage(
            resolveErrorMessage(
                throwable,
                if (isCurrentlyFavored) "取消收藏失败，请稍后重试" else "收藏失败，请稍后重试"
            )
        )
    }
}
