/*
 * Shows the current user's Stroll comments as a list whose rendering is driven by the view model's
 * comment state. The view model's `commentsState` is collected only while the view is started, and
 * each state is mapped onto the adapter, the full-page state view and the load-more footer. The
 * first load is requested on the first `onResume` only. Later pages are requested both by a
 * preload scroll listener and by the footer's load-more callback. EventBus registration and the
 * scroll listener are tied to the view's lifetime and released in `onDestroyView` before the
 * binding is cleared.
 */
package com.jaltabex.lxy.stroll.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.adapter.MediaBrowserMediaItem
import com.jaltabex.lxy.stroll.databinding.FragmentStrollMyCommentsBinding
import com.jaltabex.lxy.stroll.event.StrollPostDeleteEvent
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity
import com.jaltabex.lxy.stroll.recyclerview.StrollLoadMorePreloadScrollListener
import com.jaltabex.lxy.stroll.util.bindScrollThroughTarget
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.PullRefreshLoadFooter

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Stroll 的“我的评论”列表页
 */
class MyCommentsFragment : Fragment() {

    private var _binding: FragmentStrollMyCommentsBinding? = null
    /**
     * Valid only between `onCreateView` and `onDestroyView`; any access after `_binding` is set
     * back to null throws.
     */
    private val binding get() = _binding!!

    private val viewModel by viewModels<MyInteractionsViewModel>()

    private lateinit var adapter: MyCommentAdapter
    /**
     * Belongs to the fragment rather than its view, so it stays true when the view is recreated
     * and `loadComments` is not issued again.
     */
    private var hasRequestedInitialLoad: Boolean = false
    private var loadMorePreloadScroller: StrollLoadMorePreloadScrollListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStrollMyCommentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in `onDestroyView`, so each view instance registers once and
        // a recreated view registers again.
        EventBusHelper.getInstance().register(this)
        initView()
        observeState()
    }

    override fun onResume() {
        super.onResume()
        // The tab-show report runs on every resume, while the load below runs only on the first
        // one.
        reportTabShowIfNeeded()
        executeInitialLoadIfNeeded()
    }

    /**
     * 页面首次展示时触发评论列表首次请求，只执行一次。
     */
    private fun executeInitialLoadIfNeeded() {
        if (hasRequestedInitialLoad) return
        hasRequestedInitialLoad = true
        viewModel.loadComments()
    }

    /**
     * 初始化评论列表适配器与刷新状态。
     */
    private fun initView() {
        adapter = MyCommentAdapter(
            onItemClick = { item ->
                // 点击跳转到对应广场的帖子详情
                val postId = item.postId.toLongOrNull() ?: 0L
                if (postId != 0L) {
                    appManager.stroll.startStrollPost(requireContext(), item.postAuthorId, postId, item.postType, "my_interactions")
                }
            },
            onAvatarClick = { item ->
                // 点击头像跳转到该评论作者的个人主页
                if (item.authorId.isNotEmpty()) {
                    StrollEventTracker.reportClick(EventId.KX_STROLL_AVATAR_CLICK, StrollEventTracker.buildPostParams(item.postId, item.authorId, "my_interactions"))
                    StrollUserProfileActivity.start(requireContext(), item.authorId, item.authorAvatar, item.authorName, "my_interactions", postId = item.postId)
                }
            },
            onCommentMediaClick = { mediaList, position, sourceRecyclerView ->
                openCommentMediaPreview(mediaList, position, sourceRecyclerView)
            }
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        // This listener and the footer's load-more callback below both call `loadMoreComments`, so
        // scrolling near the end and pulling the footer reach the same request.
        loadMorePreloadScroller = StrollLoadMorePreloadScrollListener(
            preloadThreshold = 4,
            itemCountProvider = { adapter.itemCount },
            onLoadMore = {
                viewModel.loadMoreComments()
            }
        ).also { listener ->
            binding.recyclerView.addOnScrollListener(listener)
        }

        // Pull-to-refresh is turned off, so the footer is the only gesture. Whether load-more is
        // enabled is set from `hasMore` on each Success.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setRefreshFooter(PullRefreshLoadFooter(requireContext()))
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.loadMoreComments()
        }

        // Tapping the state view retries the full load only while it shows ERROR; taps in any
        // other state are ignored.
        binding.stateView.setOnClickListener {
            if (binding.stateView.state == PageState.State.ERROR) {
                viewModel.loadComments()
            }
        }
        binding.stateView.bindScrollThroughTarget(binding.refreshLayout)
    }

    /**
     * 订阅评论列表状态并驱动页面渲染。
     */
    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view stops and restarts when it starts again.
            // Because it is scoped to `viewLifecycleOwner`, no state is handled after the binding
            // is cleared.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.commentsState.collect { state ->
                    handleState(state)
                }
            }
        }
    }

    /**
     * 渲染评论列表不同状态结果。
     */
    private fun handleState(state: InteractionListState) {
        when (state) {
            is InteractionListState.Loading -> {
                // The full-page loader appears only when nothing is listed yet; during load-more
                // the existing rows stay visible.
                if (adapter.currentList.isEmpty()) {
                    binding.stateView.setState(PageState.State.LOADING)
                }
            }
            is InteractionListState.Success -> {
                // Only comment items are kept, so a Success carrying only other interaction types
                // renders as EMPTY, while `hasMore` still comes from the unfiltered state.
                val comments = state.items.filterIsInstance<InteractionItem.CommentItem>()
                binding.refreshLayout.finishLoadMore()
                // EMPTY shows when the new result has no comments, and the adapter list is cleared.
                // Otherwise the adapter list is replaced with this filtered list.
                if (comments.isEmpty()) {
                    // Submitting the empty list clears any rows shown before.
                    adapter.submitList(comments)
                    binding.stateView.setState(PageState.State.EMPTY)
                } else {
                    binding.stateView.setState(PageState.State.NORMAL)
                    adapter.submitList(comments)
                }
                binding.refreshLayout.setEnableLoadMore(state.hasMore)
            }
            is InteractionListState.Error -> {
                // Stops the footer's loading indicator. When rows are already listed, an error
                // keeps them on screen instead of showing the error page.
                binding.refreshLayout.finishLoadMore()
                if (adapter.currentList.isEmpty()) {
                    binding.stateView.setState(PageState.State.ERROR)
                }
            }
        }
    }

    /**
     * 帖子被删除后，从列表中移除相关评论。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDeleted(event: StrollPostDeleteEvent) {
        // Runs on the main thread; removing the post's comments is left to the view model, and
        // this method does not touch the adapter.
        viewModel.removePost(event.postId)
    }

    /**
     * 打开统一媒体预览器，展示评论卡片内的图片。
     */
    private fun openCommentMediaPreview(
        mediaList: List<StrollMedia>,
        position: Int,
        sourceRecyclerView: RecyclerView
    ) {
        // Nothing opens when the media list is empty or the host is not an `AppCompatActivity`.
        if (mediaList.isEmpty()) return
        val activity = activity as? AppCompatActivity ?: return

        MediaBrowser.with(activity)
            .medias(mediaList.map { MediaBrowserMediaItem(it) })
            .startPos(position)
            .roundedRadius(10f)
            .bindCoverTracker(object : ICoverTrackerByPos {
                override fun findCoverByPos(pos: Int): View? {
                    // Looks the cover view up in the comment's nested media list at the moment it
                    // is asked. If that list's adapter is not a `MyCommentMediaAdapter`, null is
                    // returned.
                    return (sourceRecyclerView.adapter as? MyCommentMediaAdapter)?.findCoverByPos(sourceRecyclerView, pos)
                }
            })
            .removeCloseAnimation()
            .open()
    }

    /**
     * 仅在评论 Tab 可视时上报展示事件。
     */
    private fun reportTabShowIfNeeded() {
        (activity as? MyInteractionsTabShowHost)?.reportMyInteractionsTabShow("comments")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.getInstance().unregister(this)
        // Must run before `_binding` is nulled, because `binding` throws once it is null.
        loadMorePreloadScroller?.let { listener ->
            binding.recyclerView.removeOnScrollListener(listener)
        }
        loadMorePreloadScroller = null
        _binding = null
    }

    companion object {
        /**
         * 创建“我的评论”Tab 实例。
         */
        fun newInstance() = MyCommentsFragment()
    }
}
