/*
 * Shows the comment-notice tab as a list that is fed by the uiState of CommentsViewModel. More
 * rows are requested both by a preload scroll listener and by the refresh layout's load-more
 * footer. Loading starts on resume only while the activity-scoped StrollNoticeViewModel reports
 * this tab as current, and it repeats only when that tab's refresh version changes. Row callbacks
 * open posts and profiles, send like or unlike requests through the repository, and open a reply
 * input dialog. The EventBus registration, like job, scroll listener, input bridge and binding are
 * created with the view and released in onDestroyView.
 */
package com.jaltabex.lxy.stroll.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.comment.model.CommentItem
import com.jaltabex.lxy.stroll.comment.repository.ICommentRepository
import com.jaltabex.lxy.stroll.comment.repository.RealCommentRepository
import com.jaltabex.lxy.stroll.comment.ui.StrollCommentInputBridge
import com.jaltabex.lxy.stroll.databinding.FragmentStrollNoticeCommentsBinding
import com.jaltabex.lxy.stroll.event.StrollPostDeleteEvent
import com.jaltabex.lxy.stroll.notice.adapter.CommentNoticeAdapter
import com.jaltabex.lxy.stroll.notice.model.CommentNoticeItem
import com.jaltabex.lxy.stroll.notice.model.NoticeListState
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity
import com.jaltabex.lxy.stroll.recyclerview.StrollLoadMorePreloadScrollListener
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.StrollLikeErrorMessageResolver
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.PullRefreshLoadFooter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast

class CommentsFragment : Fragment() {

    companion object {
        /**
         * Compared with sharedViewModel.currentTab to decide whether this tab is visible, and used
         * as the key for getRefreshVersion.
         */
        private const val TAB_INDEX = 2

        fun newInstance(): CommentsFragment = CommentsFragment()
    }

    private var _binding: FragmentStrollNoticeCommentsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it after onDestroyView sets
     * _binding to null throws, which is why callbacks that can outlive the view read _binding
     * instead.
     */
    private val binding: FragmentStrollNoticeCommentsBinding
        get() = _binding!!

    private lateinit var adapter: CommentNoticeAdapter

    private val viewModel: CommentsViewModel by viewModels()
    private val sharedViewModel: StrollNoticeViewModel by activityViewModels()

    /**
     * Holds the in-flight like or unlike request; onLikeClick ignores taps while it is active, so
     * at most one such request runs at a time.
     */
    private var likeRequestJob: Job? = null

    internal val commentRepository: ICommentRepository = RealCommentRepository()

    private var replyInputBridge: StrollCommentInputBridge? = null

    /**
     * The last refresh version this fragment acted on; -1 means none yet.
     */
    private var handledRefreshVersion = -1

    private var loadMorePreloadScroller: StrollLoadMorePreloadScrollListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentStrollNoticeCommentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroyView, so delete events reach this fragment only while
        // its view exists.
        EventBusHelper.getInstance().register(this)
        initViews()
        observeState()
    }

    override fun onResume() {
        super.onResume()
        loadWhenVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.getInstance().unregister(this)
        likeRequestJob?.cancel()
        likeRequestJob = null
        // The listener is removed while binding is still non-null, because binding throws once
        // _binding is cleared a few lines below.
        loadMorePreloadScroller?.let { binding.recyclerView.removeOnScrollListener(it) }
        loadMorePreloadScroller = null
        replyInputBridge?.destroy()
        replyInputBridge = null
        _binding = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDeleted(event: StrollPostDeleteEvent) {
        // Runs on the main thread and drops the deleted post's notices from the list state.
        viewModel.removePost(event.postId)
    }

    private fun initViews() {
        adapter = CommentNoticeAdapter(
            onItemClick = ::onPostClick,
            onUserClick = ::onUserClick,
            onLikeClick = ::onLikeClick,
            onReplyClick = ::onReplyClick,
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CommentsFragment.adapter
        }

        // itemCountProvider reads the adapter count at scroll time, so the listener always sees
        // the size after the latest submitList.
        loadMorePreloadScroller = StrollLoadMorePreloadScrollListener(
            preloadThreshold = 5,
            itemCountProvider = { adapter.itemCount },
            onLoadMore = { viewModel.loadMore() },
        ).also { binding.recyclerView.addOnScrollListener(it) }

        // Pull-to-refresh is off, so refreshes come only from loadWhenVisible or from the
        // error-state tap below; the footer serves load-more alone.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setRefreshFooter(PullRefreshLoadFooter(requireContext()))
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.loadMore()
        }

        binding.stateView.setOnClickListener {
            // Taps in other states do nothing, so only the error view acts as a retry button.
            if (binding.stateView.state == PageState.State.ERROR) {
                viewModel.loadNotices(isRefresh = true)
            }
        }
    }

    /**
     * Example: on the first resume with tab 2 current and no data, the current version (say 3) is
     * recorded and a refresh runs. A later resume while the version is still 3 does nothing. Once
     * the shared version becomes 4, the tab reloads and records 4.
     */
    private fun loadWhenVisible() {
        if (sharedViewModel.currentTab.value != TAB_INDEX) {
            return
        }

        val refreshVersion = sharedViewModel.getRefreshVersion(TAB_INDEX)
        if (!viewModel.hasLoadedData()) {
            handledRefreshVersion = refreshVersion
            viewModel.loadNotices(isRefresh = true)
            return
        }

        if (handledRefreshVersion != refreshVersion) {
            handledRefreshVersion = refreshVersion
            viewModel.loadNotices(isRefresh = true)
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts when it
            // returns, so no UI updates touch a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    when (state) {
                        is NoticeListState.Loading -> {
                            // The full-page loader appears only for an empty list, so rows already
                            // on screen stay visible during a reload or load-more.
                            if (adapter.currentList.isEmpty()) {
                                binding.stateView.state = PageState.State.LOADING
                            }
                        }

                        is NoticeListState.Success -> {
                            val dataList = state.items
                            // Stops the footer animation whether the page came from load-more or a
                            // refresh; the Error branch does the same.
                            binding.refreshLayout.finishLoadMore()

                            // An empty page while rows are shown still submits the empty list,
                            // which clears those rows, and then shows the EMPTY view.
                            if (dataList.isEmpty()) {
                                binding.stateView.state = PageState.State.EMPTY
                                if (adapter.currentList.isNotEmpty()) submitItems(dataList)
                            } else {
                                binding.stateView.state = PageState.State.NORMAL
                                submitItems(dataList)
                            }

                            // When hasMore is false the footer no longer triggers loadMore.
                            binding.refreshLayout.setEnableLoadMore(state.hasMore)
                        }

                        is NoticeListState.Error -> {
                            binding.refreshLayout.finishLoadMore()
                            // An error while rows are shown keeps them and just stops the footer;
                            // the error page is shown only for an empty list.
                            if (adapter.currentList.isEmpty()) {
                                binding.stateView.state = PageState.State.ERROR
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onLikeClick(item: CommentNoticeItem) {
        if (likeRequestJob?.isActive == true) {
            return
        }

        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_COMMENT_LIKE_CLICK,
            params = StrollEventTracker.buildCommentLikeParams(
                postId = item.postId,
                authorId = item.userUid,
                source = "notice",
                category = null,
                isLiked = item.isLiked,
                likes = null,
            ),
        )

        // Captured before launching, so the request chosen and the state written on success both
        // use the same starting value.
        val wasLiked = item.isLiked
        likeRequestJob = viewLifecycleOwner.lifecycleScope.launch {
            // Exceptions from the repository are caught here, so a thrown error and a false result
            // both end in the failure branch through getOrDefault(false).
            val result = runCatching {
                if (!wasLiked) {
                    commentRepository.likeComment(item.commentId, item.userUid)
                } else {
                    commentRepository.unlikeComment(item.commentId, item.userUid)
                }
            }

            if (result.getOrDefault(false)) {
                // The local like state flips only after the server confirms; nothing changes on
                // screen before or on failure.
                viewModel.updateCommentLikeState(item.commentId, !wasLiked)
            } else {
                val fallback = if (!wasLiked) "点赞失败，请稍后重试" else "取消点赞失败，请稍后重试"
                // The exception is null when the call returned false, and the resolver then
                // receives only the fallback text.
                val message = StrollLikeErrorMessageResolver.resolve(result.exceptionOrNull(), fallback)
                CustomToast.makeBottomCharSequence(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onPostClick(item: CommentNoticeItem) {
        // A postId that is not numeric makes the tap do nothing.
        val longPostId = item.postId.toLongOrNull()
        if (longPostId != null) {
            appManager.stroll.startStrollPost(requireContext(), item.postAuthorId, longPostId, item.postType, "notice")
        }
    }

    private fun onReplyClick(item: CommentNoticeItem) {
        val request = CommentNoticeReplyInputRequestMapper.fromItem(item)
        // Destroys any earlier bridge first, so only one input dialog owner exists;
        // onCommentPosted is a no-op, so posting a reply does not change this list.
        replyInputBridge?.destroy()
        replyInputBridge = StrollCommentInputBridge(
            activity = requireActivity(),
            postId = request.postId,
            postUid = request.postUid,
            onCommentPosted = { _: CommentItem -> },
        )
        replyInputBridge?.showInputDialog(
            replyToCommentId = request.replyTarget.replyToCommentId,
            rootCommentId = request.replyTarget.rootCommentId,
            replyToUid = request.replyTarget.replyToUid,
            replyToName = request.replyTarget.replyToName,
        )
    }

    private fun onUserClick(item: CommentNoticeItem) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_AVATAR_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = item.postId,
                authorId = item.userUid,
                source = "notice",
            ),
        )
        StrollUserProfileActivity.start(
            context = requireContext(),
            userId = item.userUid,
            avatarUrl = item.userAvatar,
            nickname = item.userName,
            source = "notice",
            postId = item.postId,
        )
    }

    private fun submitItems(items: List<CommentNoticeItem>) {
        // 仅当首项 id 变化（reload）时跳顶；loadMore 时首项不变，不跳顶
        val oldFirstId = adapter.currentList.firstOrNull()?.id
        val newFirstId = items.firstOrNull()?.id
        // Example: old first id "a" and new first id "b" gives a reload that scrolls to the top;
        // "a" to "a" is a load-more and keeps the position; if either list is empty there is no
        // scroll.
        val isReload = oldFirstId != null && newFirstId != null && oldFirstId != newFirstId
        adapter.submitList(items.toList()) {
            // The diff callback can run after the view is destroyed; returning on a null _binding
            // avoids the throwing binding getter.
            val recyclerView = _binding?.recyclerView ?: return@submitList
            // Posting defers the work until after the diff is applied, so decorations are
            // recomputed and the scroll to the top runs against the new rows.
            recyclerView.post {
                recyclerView.invalidateItemDecorations()
                recyclerView.requestLayout()
                if (isReload) {
                    recyclerView.scrollToPosition(0)
                }
            }
        }
    }
}
