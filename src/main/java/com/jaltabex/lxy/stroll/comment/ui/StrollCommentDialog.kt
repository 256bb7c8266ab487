/*
 * Shows a post's root comments and their replies in a bottom sheet, and lets the user like, reply
 * to, delete or report them. getCustomView inflates the binding and builds the adapters and input
 * bridge. show then starts collecting the view model's state and requests the first page of root
 * comments. Each state emission goes through updateUi, which updates the title, the count
 * callback, the list and the refresh footer. Adapter callbacks arrive through
 * CommentActionListener and become view-model or repository calls inside coroutines. dismiss
 * closes the popup, destroys the input bridge, clears the view model and unregisters from the
 * event bus.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.stroll.adapter.MediaBrowserMediaItem
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.stroll.util.StrollLikeErrorMessageResolver
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import androidx.appcompat.app.AppCompatActivity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.comment.model.CommentAuthor
import com.jaltabex.lxy.stroll.comment.model.CommentDisplayItem
import com.jaltabex.lxy.stroll.comment.model.CommentItem
import com.jaltabex.lxy.stroll.databinding.DialogStrollCommentDetailBinding
import com.jaltabex.lxy.stroll.event.StrollPostDeleteEvent
import com.jaltabex.lxy.stroll.event.StrollPostDislikedEvent
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.widget.KXBottomSheetDialog
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DensityUtil
import unnamed.ToastHelper

/** 漫游评论弹窗：负责展示和操作一级评论与二级回复。 */
class StrollCommentDialog(
    private val activity: FragmentActivity,
    private val postId: String,
    private val postUid: String,
    private val trackingSource: String? = null,
    private val trackingCategory: String? = null,
    private val forceShowHeader: Boolean = false,
    private var headerPostItem: PostItem? = null,
    private val onHeaderAvatarClick: ((PostItem) -> Unit)? = null,
    private val onHeaderFollowClick: ((PostItem) -> Unit)? = null,
    private val onCommentCountChanged: ((Int) -> Unit)? = null
) : KXBottomSheetDialog(activity), CommentActionListener {

    /**
     * Menu ids that showPopupMenu attaches to its entries and later matches to choose between the
     * delete confirmation and the report request.
     */
    companion object {
        private const val COMMENT_MENU_ID_DELETE = 1
        private const val COMMENT_MENU_ID_FEEDBACK = 2
    }

    /**
     * Assigned in getCustomView; initViews, updateUi, showPopupMenu and updateBottomSheetDraggable
     * all read it, so they depend on that having run.
     */
    private lateinit var binding: DialogStrollCommentDetailBinding
    private lateinit var adapter: DiscoverCommentAdapter
    /**
     * Built on first access with the post id and author uid. The same instance serves the whole
     * dialog, and its repository is shared by the input bridge and by the like, delete and report
     * calls.
     */
    private val viewModel by lazy { DiscoverCommentViewModel(postId, postUid) }
    private var inputBridge: StrollCommentInputBridge? = null
    private var headerAdapter: StrollCommentHeaderAdapter? = null
    private var concatAdapter: ConcatAdapter? = null
    /**
     * -1 means no count has been reported through onCommentCountChanged yet; updateUi compares
     * each new total against it.
     */
    private var lastNotifiedCount = -1
    /**
     * Raised when the input bridge reports a posted comment and cleared after the next list
     * submission, so the list scrolls only once per post.
     */
    private var scrollToNewComment = false
    private var popupMenu: StrollCommentPopupMenu? = null

    init {
        // Runs in init, which is safe because getHasHeader reads only the constructor flag. With a
        // header the sheet takes 80% of the height, otherwise 68%.
        setHeightPercent(if (getHasHeader()) 0.8f else 0.68f)
    }

    override fun trimMargin(): Boolean = true

    /**
     * Assigns binding before initViews, because initViews reads binding throughout.
     */
    override fun getCustomView(): View {
        binding = DialogStrollCommentDetailBinding.inflate(LayoutInflater.from(context))
        initViews()
        return binding.root
    }

    /**
     * Reports the avatar click with source "comment" and then opens that author's profile, passing
     * the avatar and nickname along for display.
     */
    override fun onAvatarClick(author: CommentAuthor) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_AVATAR_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = postId,
                authorId = author.uid,
                source = "comment",
                category = trackingCategory
            )
        )
        StrollUserProfileActivity.start(
            context = activity,
            userId = author.uid,
            avatarUrl = author.avatarUrl,
            nickname = author.nickname,
            source = "comment",
            category = trackingCategory,
            postId = postId
        )
    }

    /**
     * An empty list opens nothing. MediaBrowser.with needs an AppCompatActivity, so any other host
     * also returns without opening.
     */
    override fun onCommentMediaClick(mediaList: List<StrollMedia>, startPosition: Int, sourceRecyclerView: RecyclerView) {
        if (mediaList.isEmpty()) {
            return
        }
        val appCompatActivity = activity as? AppCompatActivity ?: return
        MediaBrowser.with(appCompatActivity)
            .medias(ArrayList(mediaList.map { MediaBrowserMediaItem(it) }))
            .startPos(startPosition)
            .roundedRadius(10f)
            .bindCoverTracker(object : ICoverTrackerByPos {
                // Looks up the thumbnail view for the browser's current position inside the
                // comment's media row. It returns null when that row's adapter is not a
                // StrollCommentMediaAdapter.
                override fun findCoverByPos(pos: Int): View? {
                    return (sourceRecyclerView.adapter as? StrollCommentMediaAdapter)
                        ?.findCoverByPos(sourceRecyclerView, pos)
                }
            })
            .removeCloseAnimation()
            .open()
    }

    /**
     * The list changes only after the server accepted the like or unlike; the target state comes
     * from the clicked comment.
     */
    override fun onLikeClick(comment: CommentItem) {
        // The target state is the inverse of the clicked comment's state.
        val shouldLike = !comment.isLiked
        // Example: 5 likes and not liked gives a like with a target of 6. Liked with 0 likes gives
        // an unlike whose target is clamped to 0 rather than -1.
        val targetCount = if (shouldLike) comment.likeCount + 1 else (comment.likeCount - 1).coerceAtLeast(0)
        // The tracking parameters carry the state before the click, not the target.
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_COMMENT_LIKE_CLICK,
            StrollEventTracker.buildCommentLikeParams(
                postId = comment.targetId,
                authorId = comment.author.uid,
                source = trackingSource,
                category = trackingCategory,
                isLiked = comment.isLiked,
                likes = comment.likeCount
            )
        )
        // Runs on the activity's lifecycleScope rather than the dialog's, so the request is not
        // tied to the dialog's lifecycle.
        activity.lifecycleScope.launch {
            // Both a thrown exception and a false return count as failure once getOrDefault(false)
            // is applied.
            val likeResult = runCatching {
                if (shouldLike) {
                    viewModel.repository.likeComment(comment.commentId, comment.author.uid)
                } else {
                    viewModel.repository.unlikeComment(comment.commentId, comment.author.uid)
                }
            }
            if (likeResult.getOrDefault(false)) {
                viewModel.updateCommentLikeState(comment.commentId, shouldLike, targetCount)
            } else {
                // On failure the list is left unchanged. The resolver receives the exception,
                // which is null when the repository simply returned false, together with this
                // fallback text.
                val failMessage = if (shouldLike) "点赞失败，请稍后重试" else "取消点赞失败，请稍后重试"
                ToastHelper.makeBottomCharSequence(
                    activity,
                    StrollLikeErrorMessageResolver.resolve(likeResult.exceptionOrNull(), failMessage),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onRetryLoadMoreRoot() {
        viewModel.retryLoadMoreRootComments()
    }

    override fun onExpandReplies(rootCommentId: String) {
        viewModel.loadReplies(rootCommentId)
    }

    override fun onLongPress(comment: CommentItem, isSelf: Boolean, isPostAuthor: Boolean, anchorView: View) {
        showPopupMenu(comment = comment, isSelf = isSelf, isPostAuthor = isPostAuthor, anchorView = anchorView)
    }

    /**
     * Replying to a reply keeps the thread's root id apart from the id of the comment being
     * answered.
     */
    override fun onReplyClick(replyCommentId: String, rootCommentId: String, authorUid: String, authorName: String) {
        reportReplyClick(
            commentId = replyCommentId,
            replyToUserId = authorUid
        )
        showCommentInputDialog(
            replyToCommentId = replyCommentId,
            rootCommentId = rootCommentId,
            replyToUid = authorUid,
            replyToName = authorName
        )
    }

    /**
     * For a root comment, the same id serves as both the reply target and the thread root.
     */
    override fun onRootCommentClick(commentId: String, authorUid: String, authorName: String) {
        reportReplyClick(
            commentId = commentId,
            replyToUserId = authorUid
        )
        showCommentInputDialog(
            replyToCommentId = commentId,
            rootCommentId = commentId,
            replyToUid = authorUid,
            replyToName = authorName
        )
    }

    /**
     * A click while loading is ignored, so a second root load is not started. Any other state
     * shown in the list reloads the root comments.
     */
    override fun onStateClick(pageState: PageState.State) {
        if (pageState == PageState.State.LOADING) return
        viewModel.loadRootComments()
    }

    /**
     * Only delivered while registered, which happens in header mode. The dialog closes when its
     * own post is deleted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDeleted(event: StrollPostDeleteEvent) {
        if (event.postId == postId) {
            dismiss()
        }
    }

    /**
     * Also closes the dialog when its own post is marked as disliked, again only in header mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDisliked(event: StrollPostDislikedEvent) {
        if (event.postId == postId) {
            dismiss()
        }
    }

    /**
     * Updates only the header's follow state. Events for other users, or arriving when no header
     * item exists, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserFollowChanged(event: StrollUserFollowChangedEvent) {
        val currentItem = headerPostItem ?: return
        if (currentItem.uid != event.userId) return
        val updatedItem = currentItem.copy(isFollowed = event.isFollowed)
        // Stores the copy so later events and header clicks see the latest follow state.
        headerPostItem = updatedItem
        headerAdapter?.updatePostItem(updatedItem)
    }

    /**
     * Unregisters under the same header condition that show used to register, so the two calls
     * stay paired.
     */
    override fun dismiss() {
        popupMenu?.dismiss()
        inputBridge?.destroy()
        viewModel.clear()
        if (getHasHeader()) {
            EventBusHelper.getInstance().unregister(this)
        }
        super.dismiss()
    }

    /**
     * super.show runs first so the window and its bottom-sheet view exist before the outline is
     * applied.
     */
    override fun show() {
        super.show()
        applySheetOutlineIfNeeded()
        if (getHasHeader()) {
            EventBusHelper.getInstance().register(this)
        }
        StrollEventTracker.reportShow(
            eventId = EventId.KX_STROLL_COMMENT_POPUP_SHOW,
            params = StrollEventTracker.buildPostParams(
                postId = postId,
                authorId = postUid
            )
        )
        // Collection starts before the first load is requested.
        observeState()
        viewModel.loadRootComments()
    }

    /**
     * Finds the Material bottom-sheet container and gives it the rounded title background,
     * clipping children to that outline. Without a header nothing is changed.
     */
    private fun applySheetOutlineIfNeeded() {
        if (!getHasHeader()) return
        val bottomSheet = window?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.apply {
            setBackgroundResource(R.drawable.comment_title_bg)
            clipToOutline = true
        }
    }

    /**
     * Real items are returned as they are. An empty list becomes a single state row, where loading
     * wins over error and error wins over empty. Example: isLoading and hasError both true gives
     * LOADING.
     */
    private fun buildDisplayItems(state: CommentState): List<CommentDisplayItem> {
        if (state.displayItems.isNotEmpty()) return state.displayItems
        val pageState = when {
            state.isLoading -> PageState.State.LOADING
            state.hasError -> PageState.State.ERROR
            else -> PageState.State.EMPTY
        }
        return listOf(CommentDisplayItem.StateItem(pageState))
    }

    /**
     * Runs on the dialog's lifecycleScope. The view model removes the comment only on success. A
     * failure shows the exception message, or "删除失败" when the message is null.
     */
    private fun deleteComment(commentId: String) {
        lifecycleScope.launch {
            val result = runCatching { viewModel.deleteComment(commentId) }
            if (result.isSuccess) {
                viewModel.onCommentDeleted(commentId)
            }
            result.exceptionOrNull()?.let {
                ToastHelper.makeText(context, it.message ?: "删除失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The repository's boolean alone chooses the success or failure toast. The call is not wrapped
     * in runCatching.
     */
    private fun feedbackComment(comment: CommentItem) {
        lifecycleScope.launch {
            val success = viewModel.repository.feedbackComment(
                comment.targetId,
                comment.targetUid,
                comment.commentId,
                comment.author.uid
            )
            if (success) {
                ToastHelper.makeText(context, "投诉成功", Toast.LENGTH_SHORT).show()
            } else {
                ToastHelper.makeText(context, "投诉失败，请稍后重试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Depends only on a constructor value, so every layout, registration and scroll decision stays
     * the same for the dialog's lifetime.
     */
    private fun getHasHeader(): Boolean {
        return forceShowHeader
    }

    /**
     * BottomSheetBehavior.from throws when the view has no bottom-sheet behavior. Any exception
     * becomes null, and the drag update is then skipped.
     */
    private fun getSheetBehavior(): BottomSheetBehavior<*>? {
        return try {
            window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                BottomSheetBehavior.from(it)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Header mode uses a 33dp title bar without the legacy title, a close icon that is not
     * vertically centred, and transparent layers that let the rounded sheet show through.
     * Otherwise the bar is 44dp and the layers are white.
     */
    private fun initViews() {
        binding.ivCommentClose.setOnClickListener { dismiss() }
        binding.legacyTitleBar.isVisible = true
        binding.tvLegacyCommentTitle.isVisible = !getHasHeader()
        binding.legacyTitleBar.layoutParams = binding.legacyTitleBar.layoutParams.apply {
            height = if (getHasHeader()) DensityUtil.dp2px(context, 33f) else DensityUtil.dp2px(context, 44f)
        }
        (binding.ivCommentClose.layoutParams as RelativeLayout.LayoutParams).apply {
            if (getHasHeader()) {
                // A rule value of 0 removes CENTER_VERTICAL, and TRUE in the other branch sets it.
                addRule(RelativeLayout.CENTER_VERTICAL, 0)
            } else {
                addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            }
        }.also { binding.ivCommentClose.layoutParams = it }

        binding.root.setBackgroundResource(if (getHasHeader()) R.drawable.comment_title_bg else android.R.color.transparent)
        binding.root.clipToOutline = getHasHeader()
        binding.commentListContainer.setBackgroundColor(if (getHasHeader()) {
            Color.TRANSPARENT
        } else Color.WHITE)

        binding.refreshLayout.setBackgroundColor(if (getHasHeader()) {
            Color.TRANSPARENT
        } else Color.WHITE)
        binding.rvCommentList.setBackgroundColor(if (getHasHeader()) {
            Color.TRANSPARENT
        } else Color.WHITE)
        binding.stateView.setBackgroundColor(
            if (getHasHeader()) Color.TRANSPARENT else Color.WHITE
        )
        binding.stateView.isVisible = false

        // Passed with the post author's uid to the adapter, which reports isSelf and isPostAuthor
        // back through onLongPress.
        val currentUid = getAppManager().user.uid
        adapter = DiscoverCommentAdapter(
            listener = this,
            currentUserId = currentUid,
            postAuthorId = postUid
        )
        // A header row exists only in header mode when a post item was supplied. It then sits at
        // position 0 ahead of the comments.
        headerAdapter = headerPostItem
            ?.takeIf { getHasHeader() }
            ?.let {
                StrollCommentHeaderAdapter(
                    postItem = it,
                    onAvatarClick = onHeaderAvatarClick,
                    onFollowClick = onHeaderFollowClick
                )
            }
        // Stays null without a header, and the comment adapter is then attached directly.
        concatAdapter = headerAdapter?.let { ConcatAdapter(it, adapter) }

        binding.rvCommentList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = concatAdapter ?: this@StrollCommentDialog.adapter
            // Both scroll callbacks re-check whether the sheet may be dragged, so dragging follows
            // the list position.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    updateBottomSheetDraggable()
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    updateBottomSheetDraggable()
                }
            })
        }

        binding.refreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.loadMoreRootComments()
        }

        binding.tvInputHint.setOnClickListener { showCommentInputDialog() }
        binding.ivEmoji.setOnClickListener {
            showCommentInputDialog(isShowEmoji = true)
        }

        // Shares the view model's repository. A posted comment raises the scroll flag before the
        // view model gets it, so the resulting list update can see the flag.
        inputBridge = StrollCommentInputBridge(
            activity = activity,
            postId = postId,
            postUid = postUid,
            repository = viewModel.repository,
            onCommentPosted = { commentItem ->
                scrollToNewComment = true
                viewModel.onCommentPosted(commentItem)
            }
        )
    }

    /**
     * Each emitted state is rendered through updateUi on the dialog's lifecycleScope.
     */
    private fun observeState() {
        lifecycleScope.launch {
            viewModel.state.collectLatest { state ->
                updateUi(state)
            }
        }
    }

    /**
     * Shared by root and reply clicks. Both are tagged "reply", and the source falls back to
     * "comment" when none was given.
     */
    private fun reportReplyClick(
        commentId: String,
        replyToUserId: String
    ) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_COMMENT_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = postId,
                authorId = postUid,
                source = trackingSource ?: "comment",
                category = trackingCategory,
                extra = mapOf(
                    "comment_type" to "reply",
                    "reply_to_comment_id" to commentId,
                    "reply_to_user_id" to replyToUserId
                )
            )
        )
    }

    /**
     * With every id left null, the input posts a new top-level comment. isShowEmoji opens it on
     * the emoji panel.
     */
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
     * Deletion starts only from the positive button; cancelling does nothing.
     */
    private fun showDeleteConfirmDialog(commentId: String) {
        MaterialDialogBuilder(context)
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
     * Shows the same confirmation as showDeleteConfirmDialog and deletes on the positive button.
     */
    private fun showDeleteMenu(commentId: String) {
        MaterialDialogBuilder(context)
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
     * Report is always offered. Delete is added only for the comment's own author or the post's
     * author.
     */
    private fun showPopupMenu(
        comment: CommentItem,
        isSelf: Boolean,
        isPostAuthor: Boolean,
        anchorView: View
    ) {
        val menuItems = mutableListOf<StrollCommentPopupMenu.MenuItem>()
        menuItems.add(
            StrollCommentPopupMenu.MenuItem(
                id = COMMENT_MENU_ID_FEEDBACK,
                title = "举报",
                iconResId = com.jaltabex.lxy.stroll.R.drawable.ic_stroll_comment_menu_report
            )
        )
        if (isSelf || isPostAuthor) {
            menuItems.add(
                StrollCommentPopupMenu.MenuItem(
                    id = COMMENT_MENU_ID_DELETE,
                    title = context.getString(com.jaltabex.lxy.stroll.R.string.delete),
                    iconResId = com.jaltabex.lxy.stroll.R.drawable.ic_stroll_comment_menu_delete,
                    isDanger = true
                )
            )
        }
        // Any open menu is closed first so at most one is showing, and the new one is kept so
        // dismiss can close it.
        popupMenu?.dismiss()
        val menu = StrollCommentPopupMenu(context)
        popupMenu = menu
        menu.show(anchorView, binding.refreshLayout, menuItems) { selected ->
            when (selected.id) {
                // Delete asks for confirmation first, while report sends its request immediately.
                COMMENT_MENU_ID_DELETE -> showDeleteConfirmDialog(comment.commentId)
                COMMENT_MENU_ID_FEEDBACK -> feedbackComment(comment)
            }
        }
    }

    // 仅当列表已滚动到顶部时才允许拖动弹窗
    private fun updateBottomSheetDraggable() {
        // Position 0 is the header row when there is one, otherwise the first comment or the state
        // row. An offset within that first item still blocks dragging through
        // canScrollVertically(-1).
        val layoutManager = binding.rvCommentList.layoutManager as? LinearLayoutManager ?: return
        val isAtTop = layoutManager.findFirstCompletelyVisibleItemPosition() == 0
        val canScrollUp = binding.rvCommentList.canScrollVertically(-1)
        getSheetBehavior()?.isDraggable = !canScrollUp && isAtTop
    }

    /**
     * Example: a total of 12 gives "评论12", while 0 gives plain "评论". In header mode the title goes
     * into the header row, otherwise into the legacy title view.
     */
    private fun updateUi(state: CommentState) {
        val listTitle = if (state.totalCount > 0) {
            "评论" + state.totalCount.toString()
        } else {
            "评论"
        }
        if (getHasHeader()) {
            headerAdapter?.updateCommentTitle(listTitle)
        } else {
            binding.tvLegacyCommentTitle.text = listTitle
        }
        // A first emission of 0 while the value is -1 matches neither branch, so nothing is
        // reported. A later 3 is reported by the second branch, and a drop back to 0 is reported
        // by the first. A zero is therefore only reported after some earlier count has been
        // reported.
        if (lastNotifiedCount != -1 && state.totalCount != lastNotifiedCount) {
            lastNotifiedCount = state.totalCount
            onCommentCountChanged?.invoke(state.totalCount)
        } else if (state.totalCount > 0 && state.totalCount != lastNotifiedCount) {
            lastNotifiedCount = state.totalCount
            onCommentCountChanged?.invoke(state.totalCount)
        }
        // The callback runs after the new list is applied. The scroll is posted so it runs after
        // layout, and it targets position 1 in header mode so the new comment is shown below the
        // header.
        adapter.submitList(buildDisplayItems(state)) {
            if (scrollToNewComment) {
                scrollToNewComment = false
                binding.rvCommentList.post {
                    val targetPosition = if (getHasHeader()) 1 else 0
                    binding.rvCommentList.smoothScrollToPosition(targetPosition)
                }
            }
        }
        // The refresh and load-more indicators are finished only once their flags are down. When
        // no more root pages remain, the footer switches to its no-more-data state.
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

}
