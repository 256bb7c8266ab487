/*
 * Tracks which feed posts the user sees in a RecyclerView and reports them in two ways: a batched
 * server request of post exposures, and per-card show events that fire only if a card stays at
 * least half visible through a short confirm delay. Scroll callbacks widen a range of positions
 * seen during a scroll, and the whole range is sent once scrolling goes idle. The resume,
 * list-change and scroll callbacks first require the fragment to be at least RESUMED, and they
 * defer their checks to the next pre-draw so positions match the current layout. Card-show keys
 * include the page session, so a new session drops earlier card-show state.
 */
package com.jaltabex.lxy.stroll.recyclerview

import android.graphics.Rect
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostExpose
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollPostExpose
import com.jaltabex.lxy.api.stroll.apiStrollPostExpose
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.adapter.StrollFeedAdapter
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.StrollPageSession
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The host attaches this as a scroll listener and calls onFragmentResume and onListChanged.
 * coroutineScope runs both the card-show confirm timers and the exposure requests, and both of
 * them change this listener's sets.
 */
class StrollPostExposeScrollListener(
    private val recyclerView: RecyclerView,
    private val adapter: StrollFeedAdapter,
    private val coroutineScope: CoroutineScope,
    private val fragmentLifecycle: Lifecycle
) : RecyclerView.OnScrollListener() {
    private companion object {
        /**
         * How long a card must stay visible before its show event is confirmed.
         */
        private const val CARD_SHOW_CONFIRM_DELAY_MILLIS = 500L
        /**
         * Share of the item's area, in percent, that must be on screen.
         */
        private const val MIN_VISIBLE_PERCENT = 50
    }

    /**
     * Post ids whose exposure request is still in flight, so overlapping reports skip them.
     */
    private val reportingPostIds = linkedSetOf<String>()
    /**
     * Post ids whose request succeeded; clear() keeps this set, so these posts are never sent
     * again by this listener.
     */
    private val reportedPostIds = linkedSetOf<String>()
    /**
     * One confirm job per card-show key; an entry is removed when its job finishes or is
     * cancelled.
     */
    private val pendingCardShowJobs = linkedMapOf<String, Job>()
    private val reportedCardShowKeys = linkedSetOf<String>()
    /**
     * Page session the card-show keys belong to; syncCardShowSession sets it.
     */
    private var cardShowSessionId: String = ""
    /**
     * Smallest and largest visible positions seen since the current scroll began; both are null
     * when no scroll is being tracked.
     */
    private var scrollStartPosition: Int? = null
    private var scrollEndPosition: Int? = null

    /**
     * For example, session s1, source feed, no category and post 42 give "s1#feed##42". The same
     * post in another session, source or category is a separate show event.
     */
    private fun buildCardShowKey(sessionId: String, source: String, category: String?, postId: String): String {
        return listOf(sessionId, source, category.orEmpty(), postId).joinToString(separator = "#")
    }

    private fun canReportVisiblePosts(): Boolean = fragmentLifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    private fun cancelAllPendingCardShowJobs() {
        pendingCardShowJobs.values.forEach { it.cancel() }
        pendingCardShowJobs.clear()
    }

    /**
     * Cancels jobs whose keys are outside the range just evaluated.
     */
    private fun cancelInvisibleCardShowJobs(currentExposeKeys: Set<String>) {
        val iterator = pendingCardShowJobs.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key !in currentExposeKeys) {
                entry.value.cancel()
                iterator.remove()
            }
        }
    }

    /**
     * Safe to call when no job exists for the key.
     */
    private fun cancelPendingCardShow(exposeKey: String) {
        pendingCardShowJobs.remove(exposeKey)?.cancel()
    }

    private fun clearCardShowState() {
        cancelAllPendingCardShowJobs()
        reportedCardShowKeys.clear()
    }

    /**
     * Walks the visible range and starts a confirm job for each post card that is visible enough
     * and not yet reported or pending. It cancels jobs for cards that dropped below the threshold
     * or left the range.
     */
    private fun evaluateVisiblePostCards() {
        syncCardShowSession()
        val layoutManager = getLinearLayoutManager() ?: return
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        if (!isValidVisibleRange(firstVisibleItemPosition, lastVisibleItemPosition)) {
            // Nothing is visible, so every pending confirmation is dropped.
            cancelAllPendingCardShowJobs()
            return
        }

        val currentExposeKeys = linkedSetOf<String>()
        val items = adapter.currentItems
        val trackingContext = adapter.trackingContext
        val category = StrollEventTracker.getCategoryValue(trackingContext.category)

        for (position in firstVisibleItemPosition..lastVisibleItemPosition) {
            // getOrNull covers a layout whose positions run past the adapter's list; items that
            // are not posts get no show event.
            val postItem = items.getOrNull(position) as? PostItem ?: continue
            val exposeKey = buildCardShowKey(
                sessionId = cardShowSessionId,
                source = trackingContext.source,
                category = category,
                postId = postItem.id
            )
            // Keys are recorded even when a card is below the threshold, so that
            // cancelInvisibleCardShowJobs only drops cards that left the range.
            currentExposeKeys += exposeKey

            if (!isPostVisibleEnough(position)) {
                cancelPendingCardShow(exposeKey)
                continue
            }

            // Keeps each key to one report and one pending job at a time.
            if (exposeKey in reportedCardShowKeys || exposeKey in pendingCardShowJobs) {
                continue
            }

            // The card is only reported if it is still visible enough after the confirm delay.
            pendingCardShowJobs[exposeKey] = coroutineScope.launch {
                delay(CARD_SHOW_CONFIRM_DELAY_MILLIS)
                // If the fragment left RESUMED during the delay, the key is not marked reported,
                // so a later evaluation can schedule it again.
                if (!canReportVisiblePosts()) {
                    pendingCardShowJobs.remove(exposeKey)
                    return@launch
                }

                syncCardShowSession()
                // The post's current position is looked up and checked again after the delay, so a
                // card that scrolled below the visibility threshold in the meantime is not reported.
                // The reported-key check guards against another job having reported the same key
                // first.
                val currentPosition = adapter.currentItems.indexOfFirst { (it as? PostItem)?.id == postItem.id }
                val isConfirmed = exposeKey !in reportedCardShowKeys && currentPosition >= 0 &&
                    isPostVisibleEnough(currentPosition)
                if (isConfirmed) {
                    val showPosition = currentPosition
                    StrollEventTracker.reportShow(
                        eventId = EventId.KX_STROLL_POST_CARD_SHOW,
                        params = StrollEventTracker.buildPostParams(
                            postItem = postItem,
                            source = trackingContext.source,
                            position = showPosition,
                            category = category,
                            extra = mapOf("hot_comment_id" to adapter.getHotCommentIdForTracking(postItem))
                        )
                    )
                    reportedCardShowKeys += exposeKey
                }
                // The key is removed even when the card is not confirmed, so the next evaluation
                // can retry it.
                pendingCardShowJobs.remove(exposeKey)
            }
        }

        // Runs after the loop so the full set of in-range keys is known.
        cancelInvisibleCardShowJobs(currentExposeKeys)
    }

    private fun getLinearLayoutManager(): LinearLayoutManager? {
        val layoutManager = recyclerView.layoutManager ?: return null
        return layoutManager as? LinearLayoutManager
    }

    /**
     * Compares the on-screen part of the laid-out item view with its full size. Example: a
     * 1000x400 view showing 1000x200 gives 20,000,000 on both sides, so exactly half counts as
     * visible. An item with no view or an empty size is treated as not visible.
     */
    private fun isPostVisibleEnough(position: Int): Boolean {
        val layoutManager = getLinearLayoutManager() ?: return false
        val itemView = layoutManager.findViewByPosition(position) ?: return false
        if (itemView.width <= 0 || itemView.height <= 0) return false
        val visibleRect = Rect()
        if (!itemView.getLocalVisibleRect(visibleRect)) return false
        val visibleArea = visibleRect.width() * visibleRect.height()
        val totalArea = itemView.width * itemView.height
        if (totalArea <= 0) return false
        return visibleArea * 100 >= totalArea * MIN_VISIBLE_PERCENT
    }

    private fun isValidVisibleRange(firstVisiblePosition: Int, lastVisiblePosition: Int): Boolean {
        // The layout manager returns NO_POSITION when nothing is laid out.
        return firstVisiblePosition != RecyclerView.NO_POSITION &&
            lastVisiblePosition != RecyclerView.NO_POSITION &&
            firstVisiblePosition <= lastVisiblePosition
    }

    /**
     * Reports the union of the range seen during the scroll and the current one. Example: range
     * 3..10 seen while scrolling, now showing 8..12, sends 3..12. With no tracked range, only the
     * visible positions are sent.
     */
    private fun reportScrolledVisiblePosts() {
        val layoutManager = getLinearLayoutManager() ?: return
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        if (!isValidVisibleRange(firstVisibleItemPosition, lastVisibleItemPosition)) return

        val startPosition = minOf(
            scrollStartPosition ?: firstVisibleItemPosition,
            firstVisibleItemPosition
        )
        val endPosition = maxOf(
            scrollEndPosition ?: lastVisibleItemPosition,
            lastVisibleItemPosition
        )
        reportVisiblePosts(startPosition, endPosition)
    }

    /**
     * Sends one request for every post in the range that has not been sent yet and has no request
     * in flight.
     */
    private fun reportVisiblePosts(
        startPosition: Int,
        endPosition: Int
    ) {
        if (!canReportVisiblePosts()) return
        if (startPosition > endPosition) return
        val items = adapter.currentItems
        val trackingContext = adapter.trackingContext
        val source = StrollEventTracker.getExposeSource(trackingContext).orEmpty()
        val postExposeList = mutableListOf<StrollPostExpose>()
        val pendingPostIds = linkedSetOf<String>()
        for (position in startPosition..endPosition) {
            val postItem = items.getOrNull(position) as? PostItem ?: continue
            if (postItem.id in reportedPostIds || postItem.id in reportingPostIds) continue
            // Ids that are not numeric are skipped and never reported.
            val postId = postItem.id.toLongOrNull() ?: continue
            // Skips duplicate ids within the same batch.
            if (!pendingPostIds.add(postItem.id)) continue
            postExposeList += StrollPostExpose().apply {
                this.postId = postId
                authorId = postItem.uid
                exposeSource = source
            }
        }
        if (postExposeList.isEmpty()) return
        // Marked in flight before the launch, so a report made while this one runs skips these
        // ids.
        reportingPostIds += pendingPostIds
        coroutineScope.launch {
            val result = runCatching {
                val gateway = getAppManager().network.gateway
                val api = apiStrollPostExpose(postExposeList)
                val apiResponse = ioGet {
                    gateway.request(api, ApiStrollPostExpose.Response::class)
                }
                apiResponse
            }
            // On success the ids move to the reported set. On failure they are only released, so a
            // later report sends them again.
            result.onSuccess {
                reportingPostIds -= pendingPostIds
                reportedPostIds += pendingPostIds
            }
            result.onFailure {
                reportingPostIds -= pendingPostIds
            }
        }
    }

    private fun resetScrollRange() {
        scrollStartPosition = null
        scrollEndPosition = null
    }

    /**
     * doOnPreDraw runs once before the next draw, after layout has caught up with scrolling or
     * data changes. The lifecycle is checked again because it may change before then.
     */
    private fun scheduleCardShowCheck() {
        recyclerView.doOnPreDraw {
            if (canReportVisiblePosts()) {
                evaluateVisiblePostCards()
            }
        }
    }

    private fun scheduleVisiblePostsReport() {
        recyclerView.doOnPreDraw {
            if (canReportVisiblePosts()) {
                reportVisiblePosts()
            }
        }
    }

    /**
     * Adopts the current session on first use. When the session later changes, pending jobs and
     * reported keys are dropped, so the cards can be shown again under the new session.
     */
    private fun syncCardShowSession() {
        val sessionId = StrollPageSession.pageSession
        if (cardShowSessionId.isEmpty()) {
            cardShowSessionId = sessionId
            return
        }
        if (cardShowSessionId != sessionId) {
            clearCardShowState()
            cardShowSessionId = sessionId
        }
    }

    /**
     * Widens the tracked range with the positions visible now.
     */
    private fun updateScrollRange() {
        val layoutManager = getLinearLayoutManager() ?: return
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        if (!isValidVisibleRange(firstVisibleItemPosition, lastVisibleItemPosition)) return
        scrollStartPosition = scrollStartPosition?.let { minOf(it, firstVisibleItemPosition) } ?: firstVisibleItemPosition
        scrollEndPosition = scrollEndPosition?.let { maxOf(it, lastVisibleItemPosition) } ?: lastVisibleItemPosition
    }

    /**
     * A request already in flight still adds its ids to reportedPostIds if it succeeds.
     */
    fun clear() {
        reportingPostIds.clear()
        resetScrollRange()
        clearCardShowState()
    }

    fun onFragmentResume() {
        // post defers the work until queued layout work has run; the lifecycle is checked again
        // inside it.
        recyclerView.post {
            if (!canReportVisiblePosts()) return@post
            scheduleVisiblePostsReport()
            scheduleCardShowCheck()
        }
    }

    fun onListChanged() {
        if (!canReportVisiblePosts()) return
        scheduleVisiblePostsReport()
        scheduleCardShowCheck()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (!canReportVisiblePosts()) return
        // On idle, the range is reported before it is reset, because reportScrolledVisiblePosts
        // reads it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            reportScrolledVisiblePosts()
            scheduleCardShowCheck()
            resetScrollRange()
        } else {
            scheduleCardShowCheck()
            updateScrollRange()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (!canReportVisiblePosts()) return
        scheduleCardShowCheck()
        updateScrollRange()
    }

    /**
     * Reports only what is visible now; this is used after a resume or a list change, where no
     * scroll range applies.
     */
    private fun reportVisiblePosts() {
        val layoutManager = getLinearLayoutManager() ?: return
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        if (!isValidVisibleRange(firstVisibleItemPosition, lastVisibleItemPosition)) return
        reportVisiblePosts(firstVisibleItemPosition, lastVisibleItemPosition)
    }
}
