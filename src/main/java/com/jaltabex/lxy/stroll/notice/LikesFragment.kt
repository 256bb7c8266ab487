/*
 * Shows the likes-notice tab as a list backed by a fragment-scoped LikesViewModel, while an
 * activity-scoped StrollNoticeViewModel supplies the current tab and a refresh version for each
 * tab. onResume decides whether to reload, and more rows are requested both by a preload scroll
 * listener and by the refresh layout's load-more footer. uiState is collected only while the view
 * is at least STARTED and is mapped onto the state view, the footer and the adapter. Item clicks
 * open an immersive player for video posts or otherwise a post detail screen, avatar clicks open a
 * profile, and post-delete events from the event bus remove the post through the view model.
 */
package com.jaltabex.lxy.stroll.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.databinding.FragmentStrollNoticeLikesBinding
import com.jaltabex.lxy.stroll.detail.PostDetailActivity
import com.jaltabex.lxy.stroll.event.StrollPostDeleteEvent
import com.jaltabex.lxy.stroll.notice.adapter.LikeNoticeAdapter
import com.jaltabex.lxy.stroll.notice.model.LikeNoticeItem
import com.jaltabex.lxy.stroll.notice.model.NoticeListState
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity
import com.jaltabex.lxy.stroll.recyclerview.StrollLoadMorePreloadScrollListener
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.video.immersive.StrollVideoImmersiveActivity
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveScene
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveSeed
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveStartPayload
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.PullRefreshLoadFooter
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 点赞Tab Fragment
 */
class LikesFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws outside that window, which
     * is why the submitList callback reads _binding instead.
     */
    private var _binding: FragmentStrollNoticeLikesBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the fragment rather than its view, so loaded notices outlive view recreation and
     * hasLoadedData can skip a reload.
     */
    private val viewModel: LikesViewModel by viewModels()
    /**
     * Scoped to the activity, so the current tab and refresh versions are shared across the notice
     * tabs.
     */
    private val sharedViewModel: StrollNoticeViewModel by activityViewModels()
    /**
     * Last refresh version this tab acted on; -1 means none yet. Example: shared version 3 with
     * handled 2 triggers a reload and stores 3, and a later resume still at 3 loads nothing.
     */
    private var handledRefreshVersion: Int = -1

    private lateinit var adapter: LikeNoticeAdapter
    /**
     * Kept so onDestroyView can detach it from the RecyclerView.
     */
    private var loadMorePreloadScroller: StrollLoadMorePreloadScrollListener? = null

    companion object {
        /**
         * Key for this tab in sharedViewModel's currentTab and refresh versions.
         */
        private const val TAB_INDEX = 0

        fun newInstance(): LikesFragment {
            return LikesFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStrollNoticeLikesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so delete events arrive only while a view
        // exists.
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
        // Must run before _binding is nulled, because binding throws afterwards.
        loadMorePreloadScroller?.let { binding.recyclerView.removeOnScrollListener(it) }
        loadMorePreloadScroller = null
        _binding = null
    }

    private fun initViews() {
        adapter = LikeNoticeAdapter(
            onItemClick = { item -> onPostClick(item) },
            onUserClick = { item -> onUserClick(item) }
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@LikesFragment.adapter
        }
        // itemCountProvider reads adapter.itemCount on each call, so it sees the current list
        // size; this path and the footer listener both reach viewModel.loadMore.
        loadMorePreloadScroller = StrollLoadMorePreloadScrollListener(
            preloadThreshold = 5,
            itemCountProvider = { adapter.itemCount },
            onLoadMore = { viewModel.loadMore() }
        ).also { binding.recyclerView.addOnScrollListener(it) }

        // Pull-to-refresh is off; reloads come only from loadWhenVisible and the error retry.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setRefreshFooter(PullRefreshLoadFooter(requireContext()))

        // 上拉加载更多
        binding.refreshLayout.setOnLoadMoreListener { viewModel.loadMore() }

        // 点击重试
        binding.stateView.setOnClickListener {
            // Taps only retry from ERROR; taps in other states are ignored.
            if (binding.stateView.getState() == PageState.State.ERROR) {
                viewModel.loadNotices(isRefresh = true)
            }
        }

    }

    private fun loadWhenVisible() {
        // A tab resumed while another tab is selected loads nothing.
        if (sharedViewModel.currentTab.value != TAB_INDEX) return
        val refreshVersion = sharedViewModel.getRefreshVersion(TAB_INDEX)
        when {
            // First load for this view model, whatever the version; the version is recorded so the
            // next branch does not fire again on the next resume.
            !viewModel.hasLoadedData() -> {
                handledRefreshVersion = refreshVersion
                viewModel.loadNotices(isRefresh = true)
            }
            // Data exists but the shared refresh version moved on since this tab last handled it.
            handledRefreshVersion != refreshVersion -> {
                handledRefreshVersion = refreshVersion
                viewModel.loadNotices(isRefresh = true)
            }
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection stops below STARTED and restarts on return, so each restart receives
                // the current state again.
                viewModel.uiState.collect { state ->
                    when (state) {
                        is NoticeListState.Loading -> {
                            // 仅初始加载时显示全屏 loading，刷新时不干扰列表
                            if (adapter.currentList.isEmpty()) {
                                binding.stateView.setState(PageState.State.LOADING)
                            }
                        }
                        is NoticeListState.Success -> {
                            // Stops the footer spinner whether or not the page had rows.
                            binding.refreshLayout.finishLoadMore()
                            // If rows are already shown, an empty result is still submitted, which
                            // clears them, and the state view shows EMPTY.
                            if (state.items.isEmpty()) {
                                binding.stateView.setState(PageState.State.EMPTY)
                                if (adapter.currentList.isNotEmpty()) submitItems(state.items)
                            } else {
                                binding.stateView.setState(PageState.State.NORMAL)
                                submitItems(state.items)
                            }
                            // With hasMore false the footer can no longer trigger load-more.
                            binding.refreshLayout.setEnableLoadMore(state.hasMore)
                        }
                        is NoticeListState.Error -> {
                            // A failed page also ends the footer spinner, while existing rows stay
                            // visible.
                            binding.refreshLayout.finishLoadMore()
                            // 有旧数据时不展示全屏 error
                            if (adapter.currentList.isEmpty()) {
                                binding.stateView.setState(PageState.State.ERROR)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onPostClick(item: LikeNoticeItem) {
        // Short-circuits, so startImmersiveVideo runs only for video posts; it returns true for
        // them, and only non-video posts reach the detail screen.
        val playableVideo = item.isVideoPost && startImmersiveVideo(item)
        if (playableVideo) {
            return
        }
        // A postId that is not numeric opens nothing.
        val postIdLong = item.postId.toLongOrNull()
        if (postIdLong != null) {
            // source="notice"：从通知页跳转详情
            PostDetailActivity.start(requireContext(), postIdLong, item.postAuthorId, source = "notice")
        }
    }

    private fun onUserClick(item: LikeNoticeItem) {
        // The click is reported before the profile screen starts.
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_AVATAR_CLICK,
            params = StrollEventTracker.buildPostParams(item.postId, item.userUid, source = "notice")
        )

        StrollUserProfileActivity.start(
            requireContext(),
            userId = item.userUid,
            avatarUrl = item.userAvatar,
            nickname = item.userName,
            source = "notice",
            postId = item.postId
        )
    }

    /**
     * Returns false with no side effects for non-video posts; otherwise it starts a SINGLE scene
     * seeded with only this post.
     */
    private fun startImmersiveVideo(item: LikeNoticeItem): Boolean {
        if (!item.isVideoPost) {
            return false
        }
        StrollVideoImmersiveActivity.start(
            requireContext(),
            StrollVideoImmersiveStartPayload(
                scene = StrollVideoImmersiveScene.SINGLE.value,
                source = "notice",
                seeds = listOf(
                    StrollVideoImmersiveSeed(
                        postId = item.postId,
                        authorId = item.postAuthorId,
                        coverUrl = item.postCoverUrl
                    )
                )
            )
        )
        return true
    }

    /**
     * 提交列表数据，使用 post + requestLayout 强制重新布局；
     * 首项变化时滚动回顶部。
     */
    private fun submitItems(items: List<LikeNoticeItem>) {
        // A copy gives ListAdapter a new list instance, since submitting the same instance is
        // ignored.
        val readdItems = items.toList() // 创建新列表强制触发 DiffUtil
        val oldFirstId = adapter.currentList.firstOrNull()?.id
        val newFirstId = readdItems.firstOrNull()?.id
        // True only when both lists are non-empty and their first ids differ. Example: old first
        // id "a" and new "b" gives true, while an empty old list gives false.
        val isRefreshReorder = oldFirstId != null && newFirstId != null && oldFirstId != newFirstId

        adapter.submitList(readdItems) {
            // The commit callback can run after onDestroyView, so a null binding ends it quietly.
            val recyclerView = _binding?.recyclerView ?: return@submitList
            // Deferred to the next frame so the relayout and optional scroll to the top act on the
            // list that was just committed.
            recyclerView.post {
                recyclerView.invalidateItemDecorations()
                recyclerView.requestLayout()
                if (isRefreshReorder) {
                    recyclerView.scrollToPosition(0)
                }
            }
        }
    }

    /**
     * MAIN thread mode delivers the event on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDeleted(event: StrollPostDeleteEvent) {
        viewModel.removePost(event.postId)
    }
}
