package com.jaltabex.lxy.stroll.profile.visit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.stroll.databinding.FragmentStrollPostVisitHistoryBinding
import com.jaltabex.lxy.stroll.detail.PostDetailActivity
import com.jaltabex.lxy.stroll.profile.model.PostType
import com.jaltabex.lxy.stroll.profile.model.StrollPostGridItem
import com.jaltabex.lxy.stroll.recyclerview.StrollLoadMorePreloadScrollListener
import com.jaltabex.lxy.stroll.util.StrollEventSource
import com.jaltabex.lxy.stroll.video.immersive.StrollVideoImmersiveActivity
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveScene
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveSeed
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveStartPayload
import com.jaltabex.lxy.uikit.listui.list.PageState
import kotlinx.coroutines.launch

/**
 * 帖子访问记录：三列网格，按访问时间分段；顶部浮动的时间标签显示当前首个可见帖子所在的时间段。
 */
class StrollPostVisitHistoryFragment : Fragment() {

    private var _binding: FragmentStrollPostVisitHistoryBinding? = null
    private val binding: FragmentStrollPostVisitHistoryBinding
        get() = _binding!!

    private val viewModel: StrollPostVisitHistoryViewModel by viewModels()

    private val authorId: String
        get() = arguments?.getString(ARG_AUTHOR_ID).orEmpty()

    private lateinit var adapter: StrollPostVisitHistoryAdapter
    private val timeCoverCache = StrollPostVisitHistoryTimeCoverCache()
    private var loadMorePreloadScroller: StrollLoadMorePreloadScrollListener? = null

    private val timeCoverScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateTimeCover()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStrollPostVisitHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        observeState()
    }

    override fun onResume() {
        super.onResume()
        // Repeated calls for the same author do not refetch.
        viewModel.ensureInitialLoad(authorId)
    }

    override fun onDestroyView() {
        val currentBinding = _binding
        if (currentBinding != null) {
            loadMorePreloadScroller?.let { currentBinding.recyclerView.removeOnScrollListener(it) }
            currentBinding.recyclerView.removeOnScrollListener(timeCoverScrollListener)
            currentBinding.recyclerView.adapter = null
        }
        loadMorePreloadScroller = null
        _binding = null
        super.onDestroyView()
    }

    private fun initRecyclerView() {
        adapter = StrollPostVisitHistoryAdapter(
            onPostClick = { item -> openPost(item) },
            onLoadMoreRetryClick = { viewModel.loadMorePosts() }
        )
        val layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        // Loading, error and end rows take the whole width.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (adapter.isFullSpanPosition(position)) SPAN_COUNT else 1
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(timeCoverScrollListener)
        loadMorePreloadScroller = StrollLoadMorePreloadScrollListener(
            itemCountProvider = { adapter.itemCount },
            onLoadMore = { viewModel.loadMorePosts() }
        ).also { binding.recyclerView.addOnScrollListener(it) }

        // Only pull-down refresh would reset the list; paging comes from the preload listener.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.stateView.setOnClickListener {
            if (binding.stateView.state == PageState.State.ERROR) {
                viewModel.retryLoad(authorId)
            }
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    private fun render(state: StrollPostVisitHistoryState) {
        val currentBinding = _binding ?: return
        timeCoverCache.updateItems(state.items, System.currentTimeMillis())
        adapter.submitList(state.items) {
            updateTimeCover()
        }
        when {
            state.isLoading && state.posts.isEmpty() -> {
                currentBinding.stateView.visibility = View.VISIBLE
                currentBinding.stateView.state = PageState.State.LOADING
            }

            state.errorMessage != null && state.posts.isEmpty() -> {
                currentBinding.stateView.visibility = View.VISIBLE
                currentBinding.stateView.state = PageState.State.ERROR
            }

            state.posts.isEmpty() -> {
                currentBinding.stateView.visibility = View.VISIBLE
                currentBinding.stateView.state = PageState.State.EMPTY
            }

            else -> currentBinding.stateView.visibility = View.GONE
        }
    }

    /** Shows the time bucket of the first visible row; hidden when there is none. */
    private fun updateTimeCover() {
        val currentBinding = _binding ?: return
        val layoutManager = currentBinding.recyclerView.layoutManager as? GridLayoutManager ?: return
        val anchor = layoutManager.findFirstVisibleItemPosition()
        val text = if (anchor == RecyclerView.NO_POSITION) null else timeCoverCache.resolveDisplayTextForAnchor(anchor)
        currentBinding.timeCoverLayout.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        currentBinding.timeCoverText.text = text.orEmpty()
    }

    private fun openPost(item: StrollPostGridItem) {
        if (item.type == PostType.VIDEO && startImmersiveVideo(item.postId)) {
            return
        }
        val postId = item.postId.toLongOrNull() ?: return
        activity?.let { PostDetailActivity.start(it, postId, authorId, TRACKING_SOURCE) }
    }

    /**
     * Opens the video pager on the clicked video with every video of the loaded history as seeds;
     * false when the post is not in the list or there are no videos.
     */
    private fun startImmersiveVideo(clickedPostId: String): Boolean {
        val posts = viewModel.state.value.posts
        if (posts.none { it.postId == clickedPostId }) return false
        val seeds = posts.filter { it.type == PostType.VIDEO }.map { post ->
            StrollVideoImmersiveSeed(postId = post.postId, authorId = authorId, coverUrl = post.coverImage)
        }
        if (seeds.isEmpty()) return false
        val context = activity ?: return false
        StrollVideoImmersiveActivity.start(
            context = context,
            payload = StrollVideoImmersiveStartPayload(
                scene = StrollVideoImmersiveScene.POST_VISIT_HISTORY.value,
                source = TRACKING_SOURCE,
                profileUserId = authorId,
                initialPostId = clickedPostId,
                pagingSnapshot = viewModel.exportPagingSnapshot(),
                seeds = seeds
            )
        )
        return true
    }

    companion object {
        private const val ARG_AUTHOR_ID = "arg_author_id"
        private const val SPAN_COUNT = 3
        private const val TRACKING_SOURCE = StrollEventSource.VIEW_HISTORY

        fun newInstance(authorId: String): StrollPostVisitHistoryFragment {
            return StrollPostVisitHistoryFragment().apply {
                arguments = bundleOf(ARG_AUTHOR_ID to authorId)
            }
        }
    }
}
