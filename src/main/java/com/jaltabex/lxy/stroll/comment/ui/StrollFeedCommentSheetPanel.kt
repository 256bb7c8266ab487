/*
 * Builds and drives the comment sheet's content view for one post: it inflates the layout, sets up
 * a RecyclerView (with a header adapter placed before the comment adapter when one is configured),
 * and sends user actions from the adapter to the view model and its repository. The host must call
 * show() to register for events, start collecting state, trigger the first load and open any
 * initial reply target. It must call destroy() to remove listeners, the input bridge, the
 * collection job and the view model. destroy() does nothing after its first call, and show() does
 * nothing once the panel is destroyed. Every state emission passes through updateUi into
 * adapter.submitList, and each list commit then applies any pending post-scroll target, the
 * sheet-drag state and a preload check.
 */
package com.jaltabex.lxy.stroll.comment.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.adapter.MediaBrowserMediaItem
import com.jaltabex.lxy.stroll.comment.model.CommentAuthor
import com.jaltabex.lxy.stroll.comment.model.CommentDisplayItem
import com.jaltabex.lxy.stroll.comment.model.CommentItem
import com.jaltabex.lxy.stroll.databinding.DialogStrollCommentDetailBinding
import com.jaltabex.lxy.stroll.event.StrollPostDeleteEvent
import com.jaltabex.lxy.stroll.event.StrollPostDislikedEvent
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity
import com.jaltabex.lxy.stroll.recyclerview.StrollLoadMorePreloadScrollListener
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.StrollLikeErrorMessageResolver
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DisplayUtils
import unnamed.ToastHelper

/**
 * Serves as the comment adapter's CommentActionListener. onDismissRequest asks the host to close
 * the sheet. onSheetDraggableChanged tells the host whether the sheet may be dragged at the list's
 * current scroll position.
 */
class StrollFeedCommentSheetPanel(
    private val activity: FragmentActivity,
    private val lifecycleOwner: LifecycleOwner,
    private val config: StrollCommentSheetConfig,
    private val onDismissRequest: () -> Unit,
    private val onSheetDraggableChanged: (Boolean) -> Unit
) : CommentActionListener {

    /**
     * Only showPopupMenu's click handler compares these ids against the chosen item, so the two
     * values must stay distinct.
     */
    private companion object {
        private const val COMMENT_MENU_ID_FEEDBACK = 2
        private const val COMMENT_MENU_ID_DELETE = 1
    }

    private val binding = DialogStrollCommentDetailBinding.inflate(LayoutInflater.from(activity))
    /**
     * Although lazy, it is created during construction, because initViews reads
     * viewModel.repository when it builds the input bridge.
     */
    private val viewModel by lazy {
        DiscoverCommentViewModel(config.postId, config.postUid)
    }
    /**
     * Receives this panel as its action listener, along with the signed-in user's uid and the post
     * author's uid.
     */
    private val adapter = DiscoverCommentAdapter(this, getAppManager().user.uid, config.postUid)
    /**
     * -1 means no count has been reported yet; StrollCommentCountNotifier uses it to decide when
     * onCommentCountChanged should fire.
     */
    private var lastNotifiedCount = -1
    private val postScrollPolicy = StrollCommentPostScrollPolicy()

    /**
     * This reflects only the config flag; even when it is true, headerAdapter stays null if no
     * header post item was supplied, which is why scroll offsets check headerAdapter rather than
     * this.
     */
    private val hasHeader: Boolean
        get() = config.forceShowHeader
    /**
     * A mutable copy, so follow-state events can replace it with an updated PostItem.
     */
    private var headerPostItem = config.headerPostItem
    private var headerAdapter: StrollCommentHeaderAdapter? = null
    private var concatAdapter: ConcatAdapter? = null
    /**
     * Set when a comment is posted and consumed once, after the next list commit, in
     * handlePendingPostScrollTarget.
     */
    private var pendingPostScrollTarget: StrollCommentPostScrollTarget? = null

    private var popupMenu: StrollCommentPopupMenu? = null
    private var inputBridge: StrollCommentInputBridge? = null
    private var loadMorePreloadScroller: StrollLoadMorePreloadScrollListener? = null
    private var observeStateJob: Job? = null
    private var isDestroyed = false
    private val sheetDragStateScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Keep the sheet's drag availability in sync with the list's scroll position
            updateSheetDraggableState()
        }
    }

    val rootView: View
        get() = binding.root

    init {
        initViews()
    }

    /**
     * The title carries the total when positive: totalCount 12 gives "评论12", and 0 gives plain
     * "评论". It goes to the header row when the header flag is on, otherwise to the legacy title
     * view.
     */
    private fun updateUi(state: CommentState) {
        val commentTitle = if (state.totalCount > 0) "评论${state.totalCount}" else "评论"
        if (hasHeader) {
            headerAdapter?.updateCommentTitle(commentTitle)
        } else {
            binding.tvLegacyCommentTitle.text = commentTitle
        }
        // The notifier is given the initial-loading and error flags so that a placeholder zero
        // during loading or after a failure can be kept from reaching the host; the returned
        // nextLastNotifiedCount is stored whether or not a notification fires.
        val countUpdateResult =
            StrollCommentCountNotifier.resolve(
                lastNotifiedCount = lastNotifiedCount,
                totalCount = state.totalCount,
                isInitialLoading = !state.hasInitialLoadCompleted,
                hasError = state.hasError
            )
        lastNotifiedCount = countUpdateResult.nextLastNotifiedCount
        if (countUpdateResult.shouldNotify) {
            config.onCommentCountChanged?.invoke(state.totalCount)
        }
        // The commit callback runs only after the diff is applied, so the scroll target is looked
        // up in the new currentList. Drag state and preload are posted one step further so that
        // canScrollVertically sees the laid-out result.
        adapter.submitList(buildDisplayItems(state)) {
            handlePendingPostScrollTarget()
            binding.rvCommentList.post {
                updateSheetDraggableState()
                preloadRootCommentsIfNeeded()
            }
        }
        // Refresh and load-more indicators are finished only once the matching operation is no
        // longer in progress; an exhausted root list switches the footer to its no-more-data
        // state.
        if (!state.isRefreshing) {
            binding.refreshLayout.finishRefresh()
        }
        if (!state.isLoadingMore) {
            if (state.hasMoreRoot) {
                binding.refreshLayout.finishLoadMore()
            } else {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * The isDestroyed flag makes repeated calls harmless. The EventBus is unregistered only when
     * the header flag is set, matching the registration done in show().
     */
    fun destroy() {
        if (isDestroyed) {
            return
        }
        isDestroyed = true
        popupMenu?.dismiss()
        popupMenu = null
        inputBridge?.destroy()
        inputBridge = null
        loadMorePreloadScroller?.let { binding.rvCommentList.removeOnScrollListener(it) }
        binding.rvCommentList.removeOnScrollListener(sheetDragStateScrollListener)
        loadMorePreloadScroller = null
        observeStateJob?.cancel()
        observeStateJob = null
        if (hasHeader) {
            EventBusHelper.getInstance().unregister(this)
        }
        viewModel.clear()
    }

    override fun onLongPress(
        comment: CommentItem,
        isSelf: Boolean,
        isPostAuthor: Boolean,
        anchorView: View
    ) {
        showPopupMenu(comment = comment, isSelf = isSelf, isPostAuthor = isPostAuthor, anchorView = anchorView)
    }

    /**
     * Does nothing for an empty list or when the host activity is not an AppCompatActivity. The
     * cover tracker asks the tapped media row's own adapter for the thumbnail view at each
     * position, so the browser can locate it.
     */
    override fun onCommentMediaClick(mediaList: List<StrollMedia>, startPosition: Int, sourceRecyclerView: RecyclerView) {
        if (mediaList.isEmpty()) {
            return
        }
        val fragmentActivity = activity as? AppCompatActivity ?: return
        MediaBrowser.with(fragmentActivity)
            .medias(ArrayList(mediaList.map { MediaBrowserMediaItem(it) }))
            .startPos(startPosition)
            .roundedRadius(10f)
            .bindCoverTracker(object : ICoverTrackerByPos {
                override fun findCoverByPos(pos: Int): View? {
                    return (sourceRecyclerView.adapter as? StrollCommentMediaAdapter)
                        ?.findCoverByPos(sourceRecyclerView, pos)
                }
            })
            .removeCloseAnimation()
            .open()
    }

    /**
     * A root comment is both the reply target and the thread root, so its id is passed for both.
     */
    override fun onRootCommentClick(commentId: String, authorUid: String, authorName: String) {
        reportReplyClick(replyCommentId = commentId, replyToUid = authorUid)
        showCommentInputDialog(
            replyToCommentId = commentId,
            rootCommentId = commentId,
            replyToUid = authorUid,
            replyToName = authorName
        )
    }

    /**
     * The root id is passed separately so that a reply to a reply is still filed under its
     * top-level thread.
     */
    override fun onReplyClick(replyCommentId: String, rootCommentId: String, authorUid: String, authorName: String) {
        reportReplyClick(replyCommentId = replyCommentId, replyToUid = authorUid)
        showCommentInputDialog(
            replyToCommentId = replyCommentId,
            rootCommentId = rootCommentId,
            replyToUid = authorUid,
            replyToName = authorName
        )
    }

    /**
     * The target values come from the comment as it was tapped. A liked comment with 3 likes
     * becomes unliked with 2; an unlike at 0 stays at 0 because of coerceAtLeast. Tracking reports
     * the pre-click state. The view model is updated only after the repository reports success, so
     * the UI does not change optimistically.
     */
    override fun onLikeClick(comment: CommentItem) {
        val shouldLike = !comment.isLiked
        val targetLiked = shouldLike
        val targetCount = if (targetLiked) comment.likeCount + 1 else (comment.likeCount - 1).coerceAtLeast(0)
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_COMMENT_LIKE_CLICK,
            StrollEventTracker.buildCommentLikeParams(
                postId = comment.targetId,
                authorId = comment.author.uid,
                source = config.trackingSource,
                category = config.trackingCategory,
                isLiked = comment.isLiked,
                likes = comment.likeCount
            )
        )
        lifecycleOwner.lifecycleScope.launch {
            val likeResult = runCatching {
                if (shouldLike) {
                    viewModel.repository.likeComment(
                        comment.commentId,
                        comment.author.uid
                    )
                } else {
                    viewModel.repository.unlikeComment(
                        comment.commentId,
                        comment.author.uid
                    )
                }
            }
            // A thrown exception and a false result both count as failure; the exception, if any,
            // is passed to the message resolver, with the action-specific text as the fallback.
            val isSuccessful = likeResult.getOrDefault(false)
            if (isSuccessful) {
                viewModel.updateCommentLikeState(
                    commentId = comment.commentId,
                    isLiked = targetLiked,
                    likeCount = targetCount
                )
            } else {
                val failMessage = if (shouldLike) "点赞失败，请稍后重试" else "取消点赞失败，请稍后重试"
                ToastHelper.makeBottomCharSequence(
                    activity,
                    StrollLikeErrorMessageResolver.resolve(
                        throwable = likeResult.exceptionOrNull(),
                        fallbackMessage = failMessage
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Reports the avatar click with the source fixed as "comment", then opens the tapped author's
     * profile with the author's uid, avatar URL and nickname.
     */
    override fun onAvatarClick(author: CommentAuthor) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_AVATAR_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = config.postId,
                authorId = author.uid,
                source = "comment",
                category = config.trackingCategory
            )
        )
        StrollUserProfileActivity.start(
            context = activity,
            userId = author.uid,
            avatarUrl = author.avatarUrl,
            nickname = author.nickname,
            source = "comment",
            category = config.trackingCategory,
            postId = config.postId
        )
    }

    override fun onExpandReplies(rootCommentId: String) {
        viewModel.loadReplies(rootCommentId)
    }

    override fun onRetryLoadMoreRoot() {
        viewModel.retryLoadMoreRootComments()
    }

    /**
     * Taps on the state row are ignored while loading; in the error and empty states they restart
     * the root comment load.
     */
    override fun onStateClick(pageState: PageState.State) {
        if (pageState == PageState.State.LOADING) {
            return
        }
        viewModel.loadRootComments()
    }

    /**
     * Report is always offered, while delete appears only for the comment's own author or the
     * post's author. Any open menu is dismissed before a new one is shown, so at most one is
     * tracked.
     */
    private fun showPopupMenu(comment: CommentItem, isSelf: Boolean, isPostAuthor: Boolean, anchorView: View) {
        val menuItems = buildList {
            add(
                StrollCommentPopupMenu.MenuItem(
                    id = COMMENT_MENU_ID_FEEDBACK,
                    title = "举报",
                    iconResId = R.drawable.ic_stroll_comment_menu_report
                )
            )
            if (isSelf || isPostAuthor) {
                add(
                    StrollCommentPopupMenu.MenuItem(
                        id = COMMENT_MENU_ID_DELETE,
                        title = activity.getString(R.string.delete),
                        iconResId = R.drawable.ic_stroll_comment_menu_delete,
                        isDanger = true
                    )
                )
            }
        }
        popupMenu?.dismiss()
        popupMenu = StrollCommentPopupMenu(activity).also { menu ->
            menu.show(
                anchorView = anchorView,
                viewportView = binding.refreshLayout,
                menuItems = menuItems
            ) { menuItem ->
                when (menuItem.id) {
                    COMMENT_MENU_ID_DELETE -> {
                        showDeleteConfirmDialog(commentId = comment.commentId)
                    }
                    COMMENT_MENU_ID_FEEDBACK -> {
                        feedbackComment(comment)
                    }
                }
            }
        }
    }

    /**
     * Sends the post's target id and uid together with the comment id and the comment author's
     * uid, then toasts according to the boolean the repository returns.
     */
    private fun feedbackComment(comment: CommentItem) {
        lifecycleOwner.lifecycleScope.launch {
            val isSuccessful = viewModel.repository.feedbackComment(
                comment.targetId,
                comment.targetUid,
                comment.commentId,
                comment.author.uid
            )
            if (isSuccessful) {
                ToastHelper.makeBottomCharSequence(activity, "投诉成功", Toast.LENGTH_SHORT).show()
            } else {
                ToastHelper.makeBottomCharSequence(activity, "投诉失败，请稍后重试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Deletion runs only from the positive button; cancelling or dismissing the dialog leaves the
     * comment untouched.
     */
    private fun showDeleteConfirmDialog(commentId: String) {
        MaterialDialogBuilder(activity)
            .content("确定要删除这条评论吗？")
            .positiveText("删除")
            .negativeText("取消")
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onPositive(dialog: MaterialDialog) {
                    super.onPositive(dialog)
                    deleteComment(commentId = commentId)
                }
            })
            .show()
    }

    /**
     * Three outcomes are possible. True removes the comment through the view model; false shows a
     * generic retry toast; a thrown error shows its message, or a short fallback when the message
     * is null.
     */
    private fun deleteComment(commentId: String) {
        lifecycleOwner.lifecycleScope.launch {
            runCatching {
                viewModel.deleteComment(commentId)
            }.onSuccess { isSuccessful ->
                if (isSuccessful) {
                    viewModel.onCommentDeleted(commentId)
                } else {
                    ToastHelper.makeBottomCharSequence(activity, "删除失败，请稍后重试", Toast.LENGTH_SHORT).show()
                }
            }.onFailure { error ->
                ToastHelper.makeBottomCharSequence(activity, error.message ?: "删除失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * With a header, the title bar shrinks from 44dp to 33dp and the close button loses vertical
     * centering (addRule with 0 removes that rule). The root takes a drawable background with
     * outline clipping, and the inner containers turn transparent so that background shows
     * through. Without a header, the containers are painted white.
     */
    private fun initViews() {
        binding.ivCommentClose.setOnClickListener {
            onDismissRequest()
        }
        binding.legacyTitleBar.visibility = View.VISIBLE
        binding.tvLegacyCommentTitle.visibility = if (hasHeader) View.GONE else View.VISIBLE
        binding.legacyTitleBar.updateLayoutParams<ViewGroup.LayoutParams> {
            height = if (hasHeader) {
                DisplayUtils.dpToPx(activity, 33f)
            } else {
                DisplayUtils.dpToPx(activity, 44f)
            }
        }
        binding.ivCommentClose.updateLayoutParams<RelativeLayout.LayoutParams> {
            if (hasHeader) {
                addRule(RelativeLayout.CENTER_VERTICAL, 0)
            } else {
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
        }
        binding.root.setBackgroundResource(
            if (hasHeader) {
                com.jaltabex.lxy.uikit.R.drawable.comment_title_bg
            } else {
                android.R.color.transparent
            }
        )
        binding.root.clipToOutline = hasHeader
        binding.commentListContainer.setBackgroundColor(
            if (hasHeader) Color.TRANSPARENT else Color.WHITE
        )
        binding.refreshLayout.setBackgroundColor(
            if (hasHeader) Color.TRANSPARENT else Color.WHITE
        )
        binding.rvCommentList.setBackgroundColor(
            if (hasHeader) Color.TRANSPARENT else Color.WHITE
        )
        binding.stateView.setBackgroundColor(
            if (hasHeader) Color.TRANSPARENT else Color.WHITE
        )
        // The standalone state view stays hidden, because loading, error and empty states are
        // drawn as a StateItem row inside the list by buildDisplayItems.
        binding.stateView.visibility = View.GONE
        headerAdapter = if (hasHeader) {
            headerPostItem?.let { postItem ->
                StrollCommentHeaderAdapter(
                    postItem = postItem,
                    trackingPosition = config.trackingPosition,
                    trackingCategory = config.trackingCategory,
                    onAvatarClick = config.onHeaderAvatarClick,
                    onFollowClick = config.onHeaderFollowClick
                )
            }
        } else {
            null
        }
        // Wraps both adapters only when a header adapter exists; otherwise the comment adapter is
        // attached directly.
        concatAdapter = headerAdapter?.let { headerAdapter ->
            ConcatAdapter(headerAdapter, adapter)
        }
        binding.rvCommentList.layoutManager = LinearLayoutManager(activity)
        binding.rvCommentList.adapter = concatAdapter ?: adapter
        configureCommentListItemAnimator()
        // The item-count lambda reads whichever adapter is attached, so the header row is counted
        // when present.
        val preloadScrollListener = StrollLoadMorePreloadScrollListener(
            5,
            { binding.rvCommentList.adapter?.itemCount ?: 0 },
            { viewModel.loadMoreRootComments() }
        )
        loadMorePreloadScroller = preloadScrollListener
        binding.rvCommentList.addOnScrollListener(preloadScrollListener)
        binding.rvCommentList.addOnScrollListener(sheetDragStateScrollListener)

        binding.refreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
        // The refresh layout's own load-more gesture is turned off; root pages are requested by
        // the preload scroll listener and by preloadRootCommentsIfNeeded instead.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.tvInputHint.setOnClickListener {
            showCommentInputDialog()
        }
        binding.ivEmoji.setOnClickListener {
            showCommentInputDialog(isShowEmoji = true)
        }
        // The scroll target is resolved before the view model hears about the new comment, so it
        // is already pending when the resulting state is submitted and committed.
        inputBridge = StrollCommentInputBridge(
            activity = activity,
            postId = config.postId,
            postUid = config.postUid,
            repository = viewModel.repository,
            onCommentPosted = { newComment ->
                pendingPostScrollTarget = postScrollPolicy.resolveScrollTarget(newComment)
                viewModel.onCommentPosted(newComment)
            }
        )
    }

    /**
     * Turning off change animations keeps in-place updates, such as like counts, from
     * cross-fading; any other animator type is left as it is.
     */
    private fun configureCommentListItemAnimator() {
        val itemAnimator = binding.rvCommentList.itemAnimator as? SimpleItemAnimator ?: return
        itemAnimator.supportsChangeAnimations = false
    }

    /**
     * Real items always win. With none, loading takes priority over error: isLoading and hasError
     * both true still yields LOADING, and neither yields EMPTY.
     */
    private fun buildDisplayItems(state: CommentState): List<CommentDisplayItem> {
        if (state.displayItems.isNotEmpty()) {
            return state.displayItems
        }
        val pageState = when {
            state.isLoading -> PageState.State.LOADING
            state.hasError -> PageState.State.ERROR
            else -> PageState.State.EMPTY
        }
        return listOf(CommentDisplayItem.StateItem(pageState = pageState))
    }

    /**
     * When the list cannot scroll further down, as with content shorter than the viewport, no
     * scroll event will trigger the preload listener, so this requests the next page directly. It
     * does so only when root comments exist, no load is running, more pages remain and the last
     * load-more did not fail.
     */
    private fun preloadRootCommentsIfNeeded() {
        val state = viewModel.state.value
        val canPreload = state.rootComments.isNotEmpty() &&
            !state.isLoading &&
            !state.isLoadingMore &&
            state.hasMoreRoot &&
            !state.hasLoadMoreError &&
            !binding.rvCommentList.canScrollVertically(1)
        if (canPreload) {
            viewModel.loadMoreRootComments()
        }
    }

    /**
     * canScrollVertically(-1) is true when the list is not at its top; the policy turns that into
     * whether dragging the sheet is allowed.
     */
    private fun updateSheetDraggableState() {
        val canScrollUp = binding.rvCommentList.canScrollVertically(-1)
        val allowSheetDrag = StrollCommentSheetDragPolicy.canDragSheet(canScrollUp)
        onSheetDraggableChanged(allowSheetDrag)
    }

    /**
     * Each branch clears the target before doing anything else, so it is consumed exactly once,
     * even when the new comment is not found in the list.
     */
    private fun handlePendingPostScrollTarget() {
        val target = pendingPostScrollTarget ?: return
        when (target) {
            StrollCommentPostScrollTarget.PreserveCurrentPosition -> {
                pendingPostScrollTarget = null
            }

            is StrollCommentPostScrollTarget.RevealComment -> {
                pendingPostScrollTarget = null
                val adapterPosition = postScrollPolicy.findAdapterPosition(adapter.currentList, target)
                if (adapterPosition == null) {
                    return
                }
                // The header adapter, when present, occupies the first position
                val actualPosition = adapterPosition + if (headerAdapter != null) 1 else 0
                binding.rvCommentList.post {
                    binding.rvCommentList.smoothScrollToPosition(actualPosition)
                }
            }
        }
    }

    /**
     * The job check prevents a second collector when show() is called again. updateUi then runs
     * for each emitted state.
     */
    private fun observeState() {
        if (observeStateJob != null) {
            return
        }
        observeStateJob = lifecycleOwner.lifecycleScope.launch {
            viewModel.state.collectLatest { state ->
                updateUi(state)
            }
        }
    }

    /**
     * Posted to the root view so the input dialog opens after show() has returned and the current
     * work on the main thread has finished.
     */
    private fun showInitialReplyTargetIfNeeded() {
        val initialReplyTarget = config.initialReplyTarget ?: return
        binding.root.post {
            showCommentInputDialog(
                replyToCommentId = initialReplyTarget.replyToCommentId,
                rootCommentId = initialReplyTarget.rootCommentId,
                replyToUid = initialReplyTarget.replyToUid,
                replyToName = initialReplyTarget.replyToName
            )
        }
    }

    private fun showCommentInputDialog(
        replyToCommentId: String? = null,
        rootCommentId: String? = null,
        replyToUid: String? = null,
        replyToName: String? = null,
        isShowEmoji: Boolean = false
    ) {
        inputBridge?.showInputDialog(
            replyToCommentId = replyToCommentId,
            rootCommentId = rootCommentId,
            replyToUid = replyToUid,
            replyToName = replyToName,
            isShowEmoji = isShowEmoji
        )
    }

    /**
     * These subscribers are only reached while registered, which show() does only when the header
     * flag is set. Deleting or disliking this post closes the sheet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDeleted(event: StrollPostDeleteEvent) {
        if (event.postId == config.postId) {
            onDismissRequest()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDisliked(event: StrollPostDislikedEvent) {
        if (event.postId == config.postId) {
            onDismissRequest()
        }
    }

    /**
     * Applies only when the followed user is the header post's author; the header item is replaced
     * with a copy that carries the new follow flag, and the header row is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserFollowChanged(event: StrollUserFollowChangedEvent) {
        val currentHeaderPostItem = headerPostItem ?: return
        if (currentHeaderPostItem.uid != event.userId) {
            return
        }
        val updatedPostItem: PostItem = currentHeaderPostItem.copy(isFollowed = event.isFollowed)
        headerPostItem = updatedPostItem
        headerAdapter?.updatePostItem(updatedPostItem)
    }

    /**
     * Order matters here. The event subscription and drag state are set up first and the show
     * event is reported; state collection then starts before the first root load is requested, and
     * any configured reply target opens last.
     */
    fun show() {
        if (isDestroyed) {
            return
        }
        if (hasHeader) {
            EventBusHelper.getInstance().register(this)
        }
        updateSheetDraggableState()
        StrollEventTracker.reportShow(
            eventId = EventId.KX_STROLL_COMMENT_POPUP_SHOW,
            params = StrollEventTracker.buildPostParams(
                postId = config.postId,
                authorId = config.postUid,
                source = config.trackingSource,
                position = config.trackingPosition,
                category = config.trackingCategory,
                mediaType = config.trackingMediaType
            )
        )
        observeState()
        viewModel.loadRootComments()
        showInitialReplyTargetIfNeeded()
    }

    /**
     * Falls back to "comment" as the source when no tracking source is configured, and tags the
     * event as a reply with the target comment and user ids.
     */
    private fun reportReplyClick(replyCommentId: String, replyToUid: String) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_COMMENT_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = config.postId,
                authorId = config.postUid,
                source = config.trackingSource ?: "comment",
                category = config.trackingCategory,
                extra = mapOf(
                    "comment_type" to "reply",
                    "reply_to_comment_id" to replyCommentId,
                    "reply_to_user_id" to replyToUid
                )
            )
        )
    }
}
