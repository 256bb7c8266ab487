/*
 * Sends a follow or unfollow request for a post's author, choosing by item.isFollowed, and runs
 * the gateway call through ioGet. On success it broadcasts the given event on the event bus. On
 * failure it re-applies item.isFollowed locally and shows a toast.
 */
package com.jaltabex.lxy.stroll.video.immersive

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorFollow
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorUnfollow
import com.jaltabex.lxy.api.stroll.apiStrollAuthorFollow
import com.jaltabex.lxy.api.stroll.apiStrollAuthorUnfollow
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.tk.kernel.core.ioGet

internal suspend fun StrollVideoImmersiveViewModel.toggleFollow(
    item: PostItem,
    optimisticEvent: StrollUserFollowChangedEvent,
) {
    // runCatching turns any exception from building or sending the request into a failure result,
    // so both outcomes are handled below instead of propagating to the caller.
    val result = runCatching {
        // item.isFollowed is read as the state before the toggle: true sends unfollow, false sends
        // follow.
        if (item.isFollowed) {
            val gateway = getAppManager().network.gateway
            val api = apiStrollAuthorUnfollow(item.uid)
            ioGet {
                gateway.request(api, ApiStrollAuthorUnfollow.Response::class)
            }
        } else {
            val gateway = getAppManager().network.gateway
            val api = apiStrollAuthorFollow(item.uid)
            ioGet {
                gateway.request(api, ApiStrollAuthorFollow.Response::class)
            }
        }
    }
    // The passed event is only broadcast after the server accepts the change; this function does
    // not apply it locally.
    result.onSuccess {
        EventBusHelper.getInstance().post(optimisticEvent)
    }.onFailure { error ->
        // Restore the follow state the item had before the request
        applyFollowChangedEvent(
            StrollUserFollowChangedEvent(
                item.uid,
                item.isFollowed,
            ),
        )
        // The fallback text given to resolveErrorMessage names the attempted action, picked by the
        // same item.isFollowed flag.
        emitToast(
            resolveErrorMessage(
                error,
                if (item.isFollowed) "取消关注失败，请稍后重试" else "关注失败，请稍后重试",
            ),
        )
    }
}
