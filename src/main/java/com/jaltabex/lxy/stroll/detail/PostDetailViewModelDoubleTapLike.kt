/*
 * Likes a post after a double tap. It sends the like request through the app gateway; on success
 * it updates the like state of current and emits the tap coordinates to _playGlobalLike, and on
 * failure it shows a toast.
 */
package com.jaltabex.lxy.stroll.detail

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostLike
import com.jaltabex.lxy.api.stroll.apiStrollPostLike
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.tk.kernel.core.ioGet

internal suspend fun PostDetailViewModel.doubleTapLike(
    postIdLong: Long,
    authorId: String,
    current: PostItem,
    positionX: Float,
    positionY: Float
) {
    // Building the api and reaching the gateway are inside runCatching too, so their exceptions
    // also end in the toast.
    val result = runCatching {
        val gateway = getAppManager().network.gateway
        val api = apiStrollPostLike(postIdLong, authorId)
        ioGet {
            gateway.request(api, ApiStrollPostLike.Response::class)
        }
    }

    if (result.isSuccess) {
        updateLikeResult(current, true)
        _playGlobalLike.tryEmit(positionX to positionY)
    }
    // A Result is either success or failure, so at most one branch runs.
    val e = result.exceptionOrNull()
    if (e != null) {
        showToastMessage(resolveErrorMessage(e, "点赞失败，请稍后重试"))
    }
}
