/*
 * Decides on and sends post-visit reports. reportPostVisit checks the post through buildPayload,
 * then starts a request on GLOBAL_IO_SCOPE without waiting for it. resolveDetailEntrySource
 * supplies a source label based on the post's media type.
 */
package com.jaltabex.lxy.stroll.util

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostVisit
import com.jaltabex.lxy.api.stroll.apiStrollPostVisit
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.tk.kernel.core.GLOBAL_IO_SCOPE
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.launch

object StrollPostVisitReporter {

    fun resolveDetailEntrySource(postItem: PostItem): String {
        return if (StrollEventTracker.getMediaType(postItem) == "video") {
            "video_page"
        } else {
            "detail_page"
        }
    }

    fun buildPayload(
        postId: String,
        authorId: String,
        source: String,
        currentUserId: String,
    ): StrollPostVisitPayload? {
        // No report is built for the user's own post, for a blank author, or for a blank source.
        if (authorId.isBlank() || authorId == currentUserId || source.isBlank()) {
            return null
        }
        // A non-numeric id such as "abc" also yields null.
        val postIdLong = postId.toLongOrNull() ?: return null
        return StrollPostVisitPayload(postId = postIdLong, source = source)
    }

    fun reportPostVisit(postItem: PostItem, source: String) {
        val payload = buildPayload(
            postId = postItem.id,
            authorId = postItem.uid,
            source = source,
            currentUserId = getAppManager().user.uid,
        ) ?: return

        // No job handle is kept, and runCatching swallows any failure, so callers never see
        // network errors and the response is discarded.
        GLOBAL_IO_SCOPE.launch {
            runCatching {
                val gateway = getAppManager().network.gateway
                val api = apiStrollPostVisit(
                    postId = payload.postId,
                    source = payload.source,
                )
                ioGet {
                    gateway.request(api, ApiStrollPostVisit.Response::class)
                }
            }
        }
    }
}
