/*
 * Sends a like or unlike request for a post, choosing by isCurrentlyLiked, and changes state only
 * once the gateway call succeeds. The success path copies postItem with the flipped flag and
 * adjusted count, stores the copy through updateLoadedPostItem and broadcasts its values. A
 * failure leaves the item unchanged and shows a toast.
 */
package com.jaltabex.lxy.stroll.video.immersive

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostLike
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostUnlike
import com.jaltabex.lxy.api.stroll.apiStrollPostLike
import com.jaltabex.lxy.api.stroll.apiStrollPostUnlike
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.stroll.event.StrollPostLikeChangedEvent
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.tk.kernel.core.ioGet

internal suspend fun StrollVideoImmersiveViewModel.toggleLike(
    isCurrentlyLiked: Boolean,
    postIdLong: Long,
    postItem: PostItem,
) {
    // Any exception from the request becomes a failure result rather than escaping the coroutine.
    val result = runCatching {
        if (isCurrentlyLiked) {
            val gateway = getAppManager().network.gateway
            // Both requests carry the numeric post id and the author uid taken from postItem.
            val api = apiStrollPostUnlike(postIdLong, postItem.uid)
            ioGet {
                gateway.request(api, ApiStrollPostUnlike.Response::class)
            }
        } else {
            val gateway = getAppManager().network.gateway
            val api = apiStrollPostLike(postIdLong, postItem.uid)
            ioGet {
                gateway.request(api, ApiStrollPostLike.Response::class)
            }
        }
    }

    result.onSuccess {
        val updatedItem = postItem.copy(
            isLiked = !isCurrentlyLiked,
            likeCount = if (isCurrentlyLiked) {
                // maxOf keeps the count from going negative: unliking with likeCount 0 yields 0,
                // not -1.
                maxOf(0, postItem.likeCount - 1)
            } else {
                postItem.likeCount + 1
            },
        )
        // The loaded item is replaced before the event is posted, and the event carries the copy's
        // values, so listeners and local state get the same numbers.
        updateLoadedPostItem(updatedItem)
        EventBusHelper.getInstance().post(
            StrollPostLikeChangedEvent(
                updatedItem.id,
                updatedItem.isLiked,
                updatedItem.likeCount,
            ),
        )
    }.onFailure { error ->
        emitToast(
            resolveErrorMessage(
                error,
                if (isCurrentlyLiked) "取消点赞失败，请稍后重试" else "点赞失败，请稍后重试",
            ),
        )
    }
}
