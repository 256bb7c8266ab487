/*
 * Fetches one post's detail by its numeric id and author id through the app gateway inside ioGet,
 * and stores it with updateLoadedPostItem only when it converts to a video post. Otherwise the
 * post is marked failed. Whatever the outcome, the post id is removed from loadingDetailPostIds.
 */
package com.jaltabex.lxy.stroll.video.immersive

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostDetail
import com.jaltabex.lxy.api.stroll.apiStrollPostDetail
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.stroll.model.toPostItem
import com.jaltabex.tk.kernel.core.ioGet

private suspend fun StrollVideoImmersiveViewModel.loadPostDetailRequest(
    postIdLong: Long,
    authorId: String,
    postId: String
) {
    runCatching {
        val gateway = getAppManager().network.gateway
        val api = apiStrollPostDetail(postIdLong, authorId)
        ioGet { gateway.request(api, ApiStrollPostDetail.Response.Data::class) }
    }.onSuccess { response ->
        val post = response.model.post?.toPostItem()
        // A missing post, or one that isVideoPost rejects, is handled the same way as a failed
        // request.
        if (post != null && isVideoPost(post)) {
            updateLoadedPostItem(post)
        } else {
            markPostLoadFailed(postId)
        }
        loadingDetailPostIds.remove(postId)
    }.onFailure {
        markPostLoadFailed(postId)
        loadingDetailPostIds.remove(postId)
    }
}
