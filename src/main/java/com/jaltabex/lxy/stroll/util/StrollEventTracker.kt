/*
 * Builds the parameter maps attached to stroll click and show events and sends them through the
 * app's event monitor. Every builder ends in buildSessionParams, which drops null values and then
 * sets session_id from the current page session, so every map that leaves here carries it and any
 * caller-supplied session_id is overwritten. The two buildPostParams overloads fill post, author,
 * source, position, category and media type, either from a PostItem or from loose fields, and then
 * merge an extra map. Small helpers turn a like state into an action type, a blank category into
 * recommend and a post into image or video.
 */
package com.jaltabex.lxy.stroll.util

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.stroll.model.PostItem

object StrollEventTracker {
    /**
     * Fallback category reported when a category is present but blank; see getCategoryValue.
     */
    const val CATEGORY_RECOMMEND = "recommend"

    private const val KEY_ACTION_TYPE = "action_type"
    private const val KEY_ACTIVITY_ID = "activity_id"
    private const val KEY_AUTHOR_ID = "author_id"
    private const val KEY_CATEGORY = "category"
    private const val KEY_LIKES = "likes"
    private const val KEY_MEDIA_TYPE = "media_type"
    private const val KEY_POSITION = "position"
    private const val KEY_POST_ID = "post_id"
    private const val KEY_SESSION_ID = "session_id"
    private const val KEY_SOURCE = "source"

    fun buildActivityBannerParams(activityId: String): Map<String, Any> {
        return buildSessionParams(
            mapOf(KEY_ACTIVITY_ID to activityId)
        )
    }

    fun buildCommentLikeParams(
        postId: String?,
        authorId: String?,
        source: String?,
        category: String?,
        isLiked: Boolean,
        likes: Int?
    ): Map<String, Any> {
        // A category is kept only for follow and discovery sources, with blank mapped to recommend
        // and null left null, so other sources send no category key.
        val reportCategory = if (shouldReportFeedCategory(source)) {
            getCategoryValue(category)
        } else {
            null
        }
        // action_type is the state after the tap: isLiked true gives 0 and false gives 1. A null
        // likes count is dropped rather than sent.
        return buildPostParams(
            postId = postId,
            authorId = authorId,
            source = source,
            category = reportCategory,
            extra = mapOf(
                KEY_ACTION_TYPE to getActionTypeAfterToggle(isLiked),
                KEY_LIKES to likes
            )
        )
    }

    /**
     * Values taken from the item are not checked for emptiness, unlike the overload below that
     * skips empty strings. Null values are still dropped later by buildSessionParams.
     */
    fun buildPostParams(
        postItem: PostItem,
        source: String,
        position: Int? = null,
        category: String? = null,
        extra: Map<String, Any?> = emptyMap()
    ): Map<String, Any> {
        val mergedParams = mutableMapOf<String, Any?>(
            KEY_POST_ID to postItem.id,
            KEY_AUTHOR_ID to postItem.uid,
            KEY_SOURCE to source,
            KEY_MEDIA_TYPE to getMediaType(postItem)
        )
        // A null position, or a null or empty category, adds no key.
        position?.let { mergedParams[KEY_POSITION] = it }
        category?.takeIf { it.isNotEmpty() }?.let { mergedParams[KEY_CATEGORY] = it }
        // Non-null extra entries are written last, so a key such as source in extra replaces the
        // value set above. A null extra value never removes an existing key.
        extra.forEach { (key, value) ->
            if (value != null) {
                mergedParams[key] = value
            }
        }
        return buildSessionParams(mergedParams)
    }

    /**
     * Each string field is skipped when null or empty, so callers can pass partial data and get
     * only the keys that have values. Example: postId "" and authorId "42" give author_id=42 plus
     * session_id, in insertion order.
     */
    fun buildPostParams(
        postId: String?,
        authorId: String?,
        source: String? = null,
        position: Int? = null,
        category: String? = null,
        mediaType: String? = null,
        extra: Map<String, Any?> = emptyMap()
    ): Map<String, Any> {
        val mergedParams = LinkedHashMap<String, Any>()
        postId?.takeIf { it.isNotEmpty() }?.let { mergedParams[KEY_POST_ID] = it }
        authorId?.takeIf { it.isNotEmpty() }?.let { mergedParams[KEY_AUTHOR_ID] = it }
        source?.takeIf { it.isNotEmpty() }?.let { mergedParams[KEY_SOURCE] = it }
        position?.let { mergedParams[KEY_POSITION] = it }
        category?.takeIf { it.isNotEmpty() }?.let { mergedParams[KEY_CATEGORY] = it }
        mediaType?.takeIf { it.isNotEmpty() }?.let { mergedParams[KEY_MEDIA_TYPE] = it }
        extra.forEach { (key, value) ->
            if (value != null) {
                mergedParams[key] = value
            }
        }

        return buildSessionParams(mergedParams)
    }

    /**
     * Copies params in order, skipping null values, then sets session_id last. Called with no
     * arguments, it returns a map holding only session_id. A map already built here can be passed
     * back in; session_id is simply set again.
     */
    fun buildSessionParams(params: Map<String, Any?> = emptyMap()): Map<String, Any> {
        val resultMap = LinkedHashMap<String, Any>()
        params.forEach { (key, value) ->
            if (value != null) {
                resultMap[key] = value
            }
        }
        resultMap[KEY_SESSION_ID] = StrollPageSession.pageSession
        return resultMap
    }

    /**
     * Returns the state the toggle leads to: a currently selected item reports 0 and an unselected
     * one reports 1.
     */
    fun getActionTypeAfterToggle(currentSelected: Boolean): Int {
        return if (currentSelected) 0 else 1
    }

    /**
     * Null stays null, so callers can tell "no category" from an empty one. Blank strings such as
     * "" or "  " become recommend, and other values pass through untrimmed.
     */
    fun getCategoryValue(category: String?): String? {
        if (category == null) return null
        return category.ifBlank { CATEGORY_RECOMMEND }
    }

    /**
     * An explicit exposeSource wins. Otherwise a non-null category is used, with blank mapped to
     * recommend. A non-empty source applies only when the category is null; failing all of these,
     * the result is null.
     */
    fun getExposeSource(trackingContext: StrollFeedEventContext): String? {
        return when {
            trackingContext.exposeSource != null -> trackingContext.exposeSource
            else -> getCategoryValue(trackingContext.category) ?: trackingContext.source.takeIf { it.isNotEmpty() }
        }
    }

    /**
     * Post type 2, or any media entry with mediaType 2, counts as video. Everything else,
     * including a null media list, is image.
     */
    fun getMediaType(postItem: PostItem): String {
        return when {
            postItem.type == 2 -> "video"
            postItem.mediaList?.any { it.mediaType == 2 } == true -> "video"
            else -> "image"
        }
    }

    /**
     * Params pass through buildSessionParams first, so nulls are dropped and session_id is added
     * before the click is sent.
     */
    fun reportClick(eventId: EventId, params: Map<String, Any?> = emptyMap()) {
        appManager.monitor.event.onClick(eventId, buildSessionParams(params))
    }

    /**
     * Same parameter handling as reportClick, but sent through onEvent as EventReportType.SHOW.
     */
    fun reportShow(eventId: EventId, params: Map<String, Any?> = emptyMap()) {
        appManager.monitor.event.onEvent(eventId, EventReportType.SHOW, buildSessionParams(params))
    }

    private fun shouldReportFeedCategory(source: String?): Boolean {
        return source == StrollEventSource.FOLLOW || source == StrollEventSource.DISCOVERY
    }
}
