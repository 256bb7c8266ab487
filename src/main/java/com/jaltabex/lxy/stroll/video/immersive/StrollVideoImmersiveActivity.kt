/*
 * Shows a vertically paged, full-screen video feed. The start payload arrives as JSON in the
 * intent, is decoded and passed to the view model, and the view model's UI state flows back
 * through observeState into renderState. renderState submits page items to the pager adapter,
 * moves the pager to the current position and refreshes the player preload window. Swipes travel
 * the other way, through onPageSelected into the view model and the adapter. Page callbacks are
 * debounced, reported to the event tracker and turned into view-model toggles or dialogs, while
 * event-bus subscribers keep posts in step with changes made on other screens.
 */
package com.jaltabex.lxy.stroll.video.immersive

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.stroll.StrollActivity
import com.jaltabex.lxy.stroll.comment.StrollCommentControl
import com.jaltabex.lxy.stroll.databinding.ActivityStrollVideoImmersiveBinding
import com.jaltabex.lxy.stroll.event.StrollPostCommentChangedEvent
import com.jaltabex.lxy.stroll.event.StrollPostDeleteEvent
import com.jaltabex.lxy.stroll.event.StrollPostDislikedEvent
import com.jaltabex.lxy.stroll.event.StrollPostFavorChangedEvent
import com.jaltabex.lxy.stroll.event.StrollPostLikeChangedEvent
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity
import com.jaltabex.lxy.stroll.share.StrollShareBottomSheet
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.StrollPostContentClickHelper
import com.jaltabex.lxy.stroll.util.StrollPostVisitReporter
import com.jaltabex.lxy.stroll.util.StrollUnfollowTrackingContext
import com.jaltabex.lxy.stroll.util.showStrollUnfollowConfirmDialog
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveScene
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersivePageItem
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveStartPayload
import com.jaltabex.lxy.stroll.video.immersive.model.ensureSource
import com.jaltabex.lxy.stroll.video.immersive.model.shouldBackToStrollAfterExit
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast

/**
 * Acts as the view holders' Listener, so every page click and play-time callback lands here with
 * the page's PostItem or post id.
 */
class StrollVideoImmersiveActivity : BaseActionBarActivity(), StrollVideoImmersiveViewHolder.Listener {
    private lateinit var binding: ActivityStrollVideoImmersiveBinding
    private lateinit var pagerAdapter: StrollVideoImmersivePagerAdapter
    private val viewModel: StrollVideoImmersiveViewModel by viewModels()
    /**
     * Lazily obtained. Once the pager adapter exists, onDestroy releases the adapter rather than
     * this manager directly.
     */
    private val playerPreloadManger: PlayerPreloadManger by lazy { getStrollPreloaderManager() }
    private val commentControl: StrollCommentControl by lazy { StrollCommentControl(this, this) }
    /**
     * Asked with the post id before each visit report, so reportPostVisit can skip posts it
     * refuses.
     */
    private val visitReportGuard = StrollVideoVisitReportGuard()
    /**
     * Set in onPageSelected and cleared only once that selection's page-show report is sent or
     * found to be a repeat.
     */
    private var pendingVisibleReportPosition: Int? = null
    /**
     * Stays null until the first page-show report, which lets the very first render report without
     * any page selection.
     */
    private var lastReportedVisiblePostId: String? = null
    /**
     * Epoch milliseconds of the last accepted click. The initial 0 makes the first click's delta
     * huge, so it always passes.
     */
    private var lastHandledClickAt = 0L

    override fun getPageId(): Int = 1810

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStrollVideoImmersiveBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBusHelper.getInstance().register(this)
        // A missing extra or JSON that fails to parse ends as null through runCatching and
        // getOrNull, and ensureSource then never runs.
        val payload = intent?.getStringExtra(EXTRA_START_PAYLOAD_JSON)
            .let {
                runCatching {
                    GSON.fromJson(it.orEmpty(), StrollVideoImmersiveStartPayload::class.java)
                }.getOrNull()
            }
            ?.ensureSource(appManager.user.uid)
        // A payload needs either seed posts or a request id to load from. Otherwise the activity
        // closes before the pager is built, and onDestroy then sees an uninitialized adapter.
        if (payload == null || (payload.seeds.isEmpty() && payload.reqId.isNullOrBlank())) {
            finish()
            return
        }
        // Draws the status-bar icons in their light variant over the video.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        binding.stateView.setState(PageState.State.LOADING)
        // The adapter must exist before observeState can deliver a state, because renderState
        // calls pagerAdapter.submitList.
        initViewPager()
        applySystemBarInsets()
        binding.backButton.setOnClickListener {
            if (!canHandleClick()) return@setOnClickListener
            finish()
        }
        binding.shareButton.setOnClickListener {
            if (!canHandleClick()) return@setOnClickListener
            val postItem = viewModel.getCurrentPostItem() ?: return@setOnClickListener
            executeShareClick(postItem)
        }
        observeState()
        // Reads viewModel.source only after initialize has received the payload. A null source is
        // sent as the string "null" by toString.
        viewModel.initialize(payload)
        appManager.monitor.event.pageShowTime(
            this,
            PageName.STROLL_VIDEO_PAGE,
            hashMapOf(
                "source" to viewModel.source.toString()
            )
        )
    }

    override fun onDestroy() {
        // Hides any open comment sheet before destroying the control.
        commentControl.hideComment()
        commentControl.destroy()
        EventBusHelper.getInstance().unregister(this)
        // When onCreate finished early, the adapter was never created, so the preload manager is
        // released here directly.
        if (::pagerAdapter.isInitialized) {
            pagerAdapter.release()
        } else {
            playerPreloadManger.release()
        }
        super.onDestroy()
    }

    private fun applySystemBarInsets() {
        // Pads the top bar by the status-bar height so the back and share buttons sit below it.
        // The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.topBar) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.updatePadding(top = statusBarInsets.top)
            insets
        }
    }

    // Ignores clicks that arrive within the debounce window after the last handled one.
    private fun canHandleClick(): Boolean {
        val now = System.currentTimeMillis()
        val delta = now - lastHandledClickAt
        // The window is measured from the last accepted click, because a rejected click does not
        // move the stamp. Example: accepted at 1000, tap at 1300 gives delta 300 and is rejected,
        // while a tap at 1500 passes. A delta of 0 or a negative delta also passes.
        if (delta in 1 until CLICK_DEBOUNCE_DURATION_MS) {
            return false
        }
        lastHandledClickAt = now
        return true
    }

    private fun disableViewPagerChangeAnimations() {
        // ViewPager2's first child is its internal RecyclerView. Turning off change animations
        // stops in-place updates from submitList, such as new like counts, from animating as item
        // changes.
        val recyclerView = binding.viewPager.getChildAt(0) as? RecyclerView ?: return
        val itemAnimator = recyclerView.itemAnimator as? SimpleItemAnimator
        itemAnimator?.supportsChangeAnimations = false
    }

    private fun executeShareClick(postItem: PostItem) {
        // Reported before the sheet opens, using the post that was current at the time of the tap.
        reportShareClick(postItem)
        StrollShareBottomSheet.show(
            fragmentManager = supportFragmentManager,
            postItem = postItem,
            trackingSource = "video_page",
            trackingCategory = viewModel.category,
            trackingPosition = viewModel.getCurrentPosition(),
            listener = object : StrollShareBottomSheet.OnShareActionListener {
                override fun onDeleteSuccess(postItem: PostItem) {
                    // This activity is registered on the bus as well, so onPostDeleted also
                    // receives this event and calls removePost with the same id.
                    EventBusHelper.getInstance().post(StrollPostDeleteEvent(postItem.id))
                    viewModel.removePost(postItem.id)
                }

                override fun onDislikeSuccess(postItem: PostItem) {
                    EventBusHelper.getInstance().post(StrollPostDislikedEvent(postItem.id))
                    viewModel.removePost(postItem.id)
                }
            },
        )
    }

    private fun initViewPager() {
        pagerAdapter = StrollVideoImmersivePagerAdapter(
            fragmentManager = supportFragmentManager,
            lifecycle = lifecycle,
            playerPreloadManger = playerPreloadManger,
            listener = this,
        )
        // Keeps one neighbouring page on each side attached beside the visible one.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.adapter = pagerAdapter
        disableViewPagerChangeAnimations()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Set before the view model is updated, so the render that follows the position
                // change can pick it up in reportCurrentVideoPageShow.
                pendingVisibleReportPosition = position
                viewModel.updateCurrentPosition(position)
                pagerAdapter.updateCurrentPosition(position)
            }
        })
    }

    private fun observeState() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED. It stops in the
            // background and starts again on return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own child coroutine because collect suspends and would
                // otherwise block the second flow.
                launch {
                    viewModel.uiState.collect { state ->
                        renderState(state)
                    }
                }
                launch {
                    viewModel.toastMessage.collect { message ->
                        CustomToast.makeBottomCharSequence(
                            this@StrollVideoImmersiveActivity,
                            message,
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                }
            }
        }
    }

    private fun renderState(state: StrollVideoImmersiveViewModel.UiState) {
        // Cases: loading with no items shows the spinner. No items after loading shows EMPTY if
        // the error was fatal and NORMAL otherwise. Any items hide the state view.
        when {
            state.isInitialLoading && state.pageItems.isEmpty() -> {
                binding.stateView.setState(PageState.State.LOADING)
                binding.stateView.visibility = View.VISIBLE
            }

            state.pageItems.isEmpty() -> {
                binding.stateView.setState(
                    if (state.hasFatalError) PageState.State.EMPTY else PageState.State.NORMAL
                )
                binding.stateView.visibility = View.VISIBLE
            }

            else -> {
                binding.stateView.setState(PageState.State.NORMAL)
                binding.stateView.visibility = View.GONE
            }
        }

        // Captured before the new list is submitted, so it is compared inside the callback with
        // the position the pager showed earlier.
        val previousPosition = binding.viewPager.currentItem
        pagerAdapter.submitList(state.pageItems) {
            // Clamps the stored position to the list. Example: position 5 with 3 items becomes 2,
            // and an empty list gives max(-1, 0) = 0.
            val targetPosition = state.currentPosition.coerceAtMost((state.pageItems.size - 1).coerceAtLeast(0))
            // Jumps without animation and only when the pager is elsewhere, so an unchanged
            // position does not trigger a needless page selection.
            if (state.pageItems.isNotEmpty() && previousPosition != targetPosition) {
                binding.viewPager.setCurrentItem(targetPosition, false)
            }
            pagerAdapter.updateCurrentPosition(targetPosition)
            syncPreloadWindow(state.pageItems, targetPosition)
        }
        // An empty list once loading has ended, for example after the last post is removed, closes
        // the screen.
        if (state.pageItems.isEmpty() && !state.isInitialLoading) {
            finish()
        }
        val currentPostItem = viewModel.getCurrentPostItem()
        // Sharing needs a current post, so the button is hidden whenever the view model has none.
        binding.shareButton.visibility = if (currentPostItem != null) View.VISIBLE else View.GONE
        reportCurrentVideoPageShow(state)
    }

    private fun reportAvatarClick(postItem: PostItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_AVATAR_CLICK,
            StrollEventTracker.buildPostParams(
                postItem = postItem,
                source = "video_page",
                position = viewModel.getCurrentPosition(),
                category = viewModel.category,
            )
        )
    }

    /**
     * Called before toggleFavor, so isFavor and favorCount still hold the pre-toggle values that
     * getActionTypeAfterToggle and the counts are based on.
     */
    private fun reportCollectClick(postItem: PostItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_COLLECT_CLICK,
            StrollEventTracker.buildPostParams(
                postItem = postItem,
                source = "video_page",
                position = viewModel.getCurrentPosition(),
                category = viewModel.category,
                extra = mapOf(
                    "action_type" to StrollEventTracker.getActionTypeAfterToggle(postItem.isFavor),
                    "favorites" to postItem.favorCount,
                )
            )
        )
    }

    private fun reportCommentClick(postItem: PostItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_COMMENT_CLICK,
            StrollEventTracker.buildPostParams(
                postItem = postItem,
                source = "video_page",
                position = viewModel.getCurrentPosition(),
                category = viewModel.category,
                extra = mapOf(
                    "comments" to postItem.commentCount,
                    "comment_type" to "main",
                )
            )
        )
    }

    // Reports the page show once per visible post; a pending position comes from a page selection.
    private fun reportCurrentVideoPageShow(state: StrollVideoImmersiveViewModel.UiState) {
        // With no pending selection, only the first render reports. Later renders caused by likes
        // or counts return here.
        val targetPosition = pendingVisibleReportPosition ?: if (lastReportedVisiblePostId == null) {
            state.currentPosition
        } else {
            return
        }
        // After a swipe to 3 while the state still says 2, this returns and keeps the pending
        // position until the state catches up.
        if (targetPosition != state.currentPosition) {
            return
        }
        val currentPostItem = state.pageItems.getOrNull(targetPosition)?.postItem ?: return
        // A reselected page showing the same post clears the pending position without reporting
        // again.
        if (lastReportedVisiblePostId == currentPostItem.id) {
            pendingVisibleReportPosition = null
            return
        }
        // Marks the post as reported before sending, then sends the show event, the visit report
        // and the view model's exposure report.
        lastReportedVisiblePostId = currentPostItem.id
        pendingVisibleReportPosition = null
        StrollEventTracker.reportShow(
            EventId.KX_STROLL_VIDEO_PAGE_SHOW,
            StrollEventTracker.buildPostParams(currentPostItem.id, currentPostItem.uid, viewModel.source)
        )
        reportPostVisit(currentPostItem)
        viewModel.reportPostExpose(currentPostItem)
    }

    private fun reportLikeClick(postItem: PostItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_LIKE_CLICK,
            StrollEventTracker.buildPostParams(
                postItem = postItem,
                source = "video_page",
                position = viewModel.getCurrentPosition(),
                category = viewModel.category,
                extra = mapOf(
                    "action_type" to StrollEventTracker.getActionTypeAfterToggle(postItem.isLiked),
                    "likes" to postItem.likeCount,
                )
            )
        )
    }

    private fun reportPostContentClick(postItem: PostItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_POST_CONTENT_CLICK,
            StrollEventTracker.buildPostParams(
                postItem = postItem,
                source = "video_page",
                position = viewModel.getCurrentPosition(),
                category = viewModel.category,
            )
        )
    }

    private fun reportPostVisit(postItem: PostItem) {
        // Visit reports go through the guard, while page-show and exposure reports above do not.
        if (!visitReportGuard.canReport(postItem.id)) {
            return
        }
        StrollPostVisitReporter.reportPostVisit(postItem, "video_page")
    }

    private fun reportShareClick(postItem: PostItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_SHARE_CLICK,
            StrollEventTracker.buildPostParams(
                postItem = postItem,
                source = "video_page",
                position = viewModel.getCurrentPosition(),
                category = viewModel.category,
            )
        )
    }

    private fun reportUserFollowClick(postItem: PostItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_USER_FOLLOW_CLICK,
            StrollEventTracker.buildPostParams(
                postItem = postItem,
                source = "video_page",
                position = viewModel.getCurrentPosition(),
                category = viewModel.category,
                extra = mapOf(
                    "action_type" to StrollEventTracker.getActionTypeAfterToggle(postItem.isFollowed),
                )
            )
        )
    }

    /**
     * The tracking data comes from the view model's current post, but the toggle uses postId,
     * which callers pass from the page or from the dialog header.
     */
    private fun handleFollowClick(
        postId: String,
        shouldReport: Boolean,
        trackingContext: StrollUnfollowTrackingContext? = null
    ) {
        val postItem = viewModel.getCurrentPostItem() ?: return
        // Without a supplied context, the unfollow dialog is tracked as coming from this page at
        // the current position.
        val actualTrackingContext = trackingContext ?: StrollUnfollowTrackingContext(
            postId = postItem.id,
            authorId = postItem.uid,
            source = "video_page",
            position = viewModel.getCurrentPosition(),
            category = viewModel.category,
            mediaType = StrollEventTracker.getMediaType(postItem),
        )
        if (shouldReport) {
            reportUserFollowClick(postItem)
        }
        // Unfollowing needs confirmation, and the toggle runs only from the dialog's callback.
        // Following toggles at once.
        if (postItem.isFollowed) {
            showStrollUnfollowConfirmDialog(this, true, actualTrackingContext) {
                viewModel.toggleFollow(postId)
            }
        } else {
            viewModel.toggleFollow(postId)
        }
    }

    private fun showCommentDialog(postItem: PostItem) {
        // The count callback writes the sheet's comment count back into the view model for this
        // post.
        commentControl.showComment(
            postId = postItem.id,
            postUid = postItem.uid,
            source = "video_page",
            category = viewModel.category,
            position = viewModel.getCurrentPosition(),
            mediaType = StrollEventTracker.getMediaType(postItem),
        ) { count ->
            viewModel.updateCommentCount(postItem.id, count)
        }
    }

    private fun showContentCommentDialog(postItem: PostItem) {
        // Opens the full-text sheet with its own header. Its avatar click reuses onAvatarClick,
        // including that method's debounce.
        commentControl.showImmersiveComment(
            postItem = postItem,
            source = "video_page",
            category = viewModel.category,
            position = viewModel.getCurrentPosition(),
            onHeaderAvatarClick = { onAvatarClick(it) },
            onHeaderFollowClick = { targetPostItem ->
                handleFollowClick(
                    postId = targetPostItem.id,
                    shouldReport = false,
                    trackingContext = StrollUnfollowTrackingContext(
                        postId = targetPostItem.id,
                        authorId = targetPostItem.uid,
                        source = "detail_pop_up",
                        position = viewModel.getCurrentPosition(),
                        category = viewModel.category,
                        mediaType = StrollEventTracker.getMediaType(targetPostItem),
                    )
                )
            },
            onCommentCountChanged = { count ->
                viewModel.updateCommentCount(postItem.id, count)
            },
        )
    }

    private fun syncPreloadWindow(items: List<StrollVideoImmersivePageItem>, position: Int) {
        if (items.isEmpty()) return
        // Preloads the current post first, then the next, then the previous. Example: position 0
        // of 3 gives posts 0 and 1, and position 2 of 3 gives posts 2 and 1. getOrNull drops the
        // indexes past either end.
        val posts = buildList {
            items.getOrNull(position)?.postItem?.let(::add)
            items.getOrNull(position + 1)?.postItem?.let(::add)
            items.getOrNull(position - 1)?.postItem?.let(::add)
        }
        if (posts.isNotEmpty()) {
            playerPreloadManger.preloadPostsData(posts)
        }
    }

    /**
     * MAIN delivers on the main thread. Subscribers stay registered from onCreate to onDestroy, so
     * events arrive while the activity is stopped too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDeleted(event: StrollPostDeleteEvent) {
        viewModel.removePost(event.postId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDisliked(event: StrollPostDislikedEvent) {
        viewModel.removePost(event.postId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostFavorChanged(event: StrollPostFavorChangedEvent) {
        viewModel.applyFavorChangedEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostLikeChanged(event: StrollPostLikeChangedEvent) {
        viewModel.applyLikeChangedEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostCommentChanged(event: StrollPostCommentChangedEvent) {
        viewModel.applyCommentChangedEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserFollowChanged(event: StrollUserFollowChangedEvent) {
        viewModel.applyFollowChangedEvent(event)
    }

    override fun onVideoPlayTime(postItem: PostItem, playTimeMs: Long, videoTimeMs: Long) {
        // Sent as a STATUS event with the view model's source, or an empty string when it is null,
        // rather than the fixed "video_page" used by click reports.
        appManager.monitor.event.onEvent(
            EventId.KX_STROLL_VIDEO_PLAYTIME,
            EventReportType.STATUS,
            StrollEventTracker.buildPostParams(
                postItem = postItem,
                source = viewModel.source.orEmpty(),
                position = viewModel.getCurrentPosition(),
                category = viewModel.category,
                extra = mapOf(
                    "playtime" to playTimeMs,
                    "video_time" to videoTimeMs,
                )
            )
        )
    }

    override fun onAvatarClick(postItem: PostItem) {
        // Opens the author's profile only for clicks that pass the debounce.
        if (!canHandleClick()) return
        reportAvatarClick(postItem)
        StrollUserProfileActivity.start(
            context = this,
            userId = postItem.uid,
            avatarUrl = postItem.user.headIconUrl,
            nickname = postItem.user.nickname,
            source = "video_page",
            category = viewModel.category,
            postId = postItem.id,
        )
    }

    /**
     * Not debounced. The report uses the current post, while the toggle uses the id the page
     * passed in.
     */
    override fun onLikeClick(postId: String) {
        val postItem = viewModel.getCurrentPostItem() ?: return
        reportLikeClick(postItem)
        viewModel.toggleLike(postId)
    }

    override fun onDoubleLike(postItem: PostItem) {
        // The like is reported only when the post is not yet liked, while toggleLike is called
        // either way.
        if (!postItem.isLiked) {
            reportLikeClick(postItem)
        }
        viewModel.toggleLike(postItem.id)
    }

    override fun onCommentClick(postItem: PostItem) {
        if (!canHandleClick()) return
        reportCommentClick(postItem)
        showCommentDialog(postItem)
    }

    override fun onFavorClick(postId: String) {
        val postItem = viewModel.getCurrentPostItem() ?: return
        reportCollectClick(postItem)
        viewModel.toggleFavor(postId)
    }

    override fun onFollowClick(postId: String) {
        handleFollowClick(postId, shouldReport = true)
    }

    override fun onContentClick(postItem: PostItem) {
        if (!canHandleClick()) return
        // The helper decides how a full-text click is handled and opens the content comment sheet
        // through the callback.
        StrollPostContentClickHelper.handleFullTextClick(postItem, "video_page") { post ->
            showContentCommentDialog(post)
        }
    }

    override fun onBackPressed() {
        // Back closes an open comment sheet first and leaves the activity only on a later press.
        if (commentControl.isShowing()) {
            commentControl.hideComment()
            return
        }
        super.onBackPressed()
    }

    override fun finish() {
        // Any call to finish, including the early exit in onCreate, reopens StrollActivity first
        // when the intent carries this flag.
        if (intent?.getBooleanExtra(EXTRA_NEED_BACK_TO_STROLL, false) == true) {
            StrollActivity.start(this)
        }
        super.finish()
    }

    companion object {
        /**
         * Clicks within 500 ms of the last accepted one are dropped by canHandleClick.
         */
        private const val CLICK_DEBOUNCE_DURATION_MS = 500L
        private const val EXTRA_NEED_BACK_TO_STROLL = "extra_need_back_to_stroll"
        private const val EXTRA_START_PAYLOAD_JSON = "extra_start_payload_json"
        private val GSON = Gson()

        fun start(
            context: Context,
            payload: StrollVideoImmersiveStartPayload,
            needBackToStroll: Boolean = false,
        ) {
            // The source is filled in before serialization, so the decoded payload and the
            // back-to-stroll decision both see it.
            val actualPayload = payload.ensureSource(appManager.user.uid)
            // Returns to StrollActivity if the caller asked for it or if
            // shouldBackToStrollAfterExit accepts the payload's source.
            val backToStroll =
                needBackToStroll || shouldBackToStrollAfterExit(actualPayload.source)
            val intent = Intent(context, StrollVideoImmersiveActivity::class.java).apply {
                putExtra(EXTRA_START_PAYLOAD_JSON, GSON.toJson(actualPayload))
                appendBackToStrollExtras(context, backToStroll)
            }
            context.startActivity(intent)
        }

        /**
         * Opens a single-scene feed from a request id, with the source "share_link" unless one is
         * given.
         */
        fun start(context: Context, reqId: String, source: String? = "share_link") {
            start(context, reqId, false, source)
        }

        fun start(
            context: Context,
            reqId: String,
            needBackToStroll: Boolean,
            source: String? = "share_link",
        ) {
            start(
                context = context,
                payload = StrollVideoImmersiveStartPayload(
                    scene = StrollVideoImmersiveScene.SINGLE.value,
                    source = source,
                    reqId = reqId,
                ),
                needBackToStroll = needBackToStroll,
            )
        }

        /**
         * The flag is also set when appManager reports no main tab, so finishing here still leads
         * back to StrollActivity.
         */
        private fun Intent.appendBackToStrollExtras(context: Context, needBackToStroll: Boolean) {
            if (needBackToStroll) {
                putExtra(EXTRA_NEED_BACK_TO_STROLL, true)
            } else if (!appManager.lifeStatus.isMainTabExist) {
                putExtra(EXTRA_NEED_BACK_TO_STROLL, true)
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}
