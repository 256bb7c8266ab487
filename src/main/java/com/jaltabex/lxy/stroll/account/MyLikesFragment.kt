/*
 * Shows the user's liked posts in a three-column grid, driven by the view model's likesState flow.
 * The view is set up in onViewCreated, and the first load runs once on the first resume. Each
 * state emission then updates the adapter, the page state view and the load-more footer. A tap
 * opens the immersive video screen for video posts and the post detail page otherwise. Post-delete
 * events from the event bus are passed to the view model. The event bus registration and the
 * scroll listener follow the view's lifetime and are released in onDestroyView.
 */
package com.jaltabex.lxy.stroll.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.stroll.databinding.FragmentStrollMyLikesBinding
import com.jaltabex.lxy.stroll.detail.PostDetailActivity
import com.jaltabex.lxy.stroll.event.StrollPostDeleteEvent
import com.jaltabex.lxy.stroll.recyclerview.GridSpacingItemDecoration
import com.jaltabex.lxy.stroll.recyclerview.StrollLoadMorePreloadScrollListener
import com.jaltabex.lxy.stroll.util.bindScrollThroughTarget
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
 * 我的-我赞过的✨
 */
class MyLikesFragment : Fragment() {

    companion object {
        fun newInstance() = MyLikesFragment()
    }

    private var _binding: FragmentStrollMyLikesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; it throws once _binding has been cleared.
     */
    private val binding get() = _binding!!
    private val viewModel: MyInteractionsViewModel by viewModels()

    private lateinit var adapter: InteractionGridAdapter
    private var loadMorePreloadScroller: StrollLoadMorePreloadScrollListener? = null
    /**
     * This is fragment-level state and is not reset in onDestroyView, so a recreated view does not
     * call loadLikes again.
     */
    private var hasRequestedInitialLoad = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStrollMyLikesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering here pairs with the unregister in onDestroyView, so each view instance holds
        // exactly one registration.
        EventBusHelper.getInstance().register(this)
        initView()
        observeState()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first one.
        reportTabShowIfNeeded()
        executeInitialLoadIfNeeded()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.getInstance().unregister(this)
        // This must run before _binding is cleared, because binding throws once it is null.
        loadMorePreloadScroller?.let { binding.recyclerView.removeOnScrollListener(it) }
        loadMorePreloadScroller = null
        _binding = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDeleted(event: StrollPostDeleteEvent) {
        // Delivered on the main thread. The fragment never edits the adapter directly; it only
        // forwards the id to the view model.
        viewModel.removePost(event.postId)
    }

    private fun executeInitialLoadIfNeeded() {
        if (hasRequestedInitialLoad) {
            return
        }
        hasRequestedInitialLoad = true
        viewModel.loadLikes()
    }

    private fun initView() {
        adapter = InteractionGridAdapter { item ->
            if (item.isVideo && startImmersiveVideo(item.postId)) return@InteractionGridAdapter
            // Missing or non-numeric ids become 0 and open nothing; for example, "abc" is ignored.
            val postId = item.postId.toLongOrNull() ?: 0L
            if (postId != 0L) {
                PostDetailActivity.start(requireContext(), postId, item.authorId, "my_interactions")
            }
        }

        val spanCount = 3
        // At density 2.75, 3 dp gives 8.25, which is truncated to 8 px.
        val spacing = dpToPx(3)

        val layoutManager = GridLayoutManager(requireContext(), spanCount)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(spanCount, spacing)
        )
        // Loads more when the scroll position comes within 5 items of the end. The footer's
        // load-more listener calls the same view model method.
        loadMorePreloadScroller = StrollLoadMorePreloadScrollListener(
            preloadThreshold = 5,
            itemCountProvider = { adapter.itemCount },
            onLoadMore = { viewModel.loadMoreLikes() },
        ).also { listener ->
            binding.recyclerView.addOnScrollListener(listener)
        }

        // Pull-to-refresh is off, so the layout serves only as a load-more footer.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setRefreshFooter(PullRefreshLoadFooter(requireContext()))
        binding.refreshLayout.setOnLoadMoreListener { viewModel.loadMoreLikes() }

        binding.stateView.setOnClickListener {
            // Taps retry only in the ERROR state; taps while loading or empty do nothing.
            if (binding.stateView.state == PageState.State.ERROR) {
                viewModel.loadLikes()
            }
        }
        binding.stateView.bindScrollThroughTarget(binding.refreshLayout)
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            this@MyLikesFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.likesState.collect { handleState(it) }
            }
        }
    }

    private fun reportTabShowIfNeeded() {
        (activity as? MyInteractionsTabShowHost)?.reportMyInteractionsTabShow("likes")
    }

    private fun handleState(state: InteractionListState) {
        when (state) {
            is InteractionListState.Loading -> {
                // The full-page spinner appears only when nothing is shown yet. During load-more,
                // the existing grid stays visible.
                if (adapter.currentList.isEmpty()) {
                    binding.stateView.state = PageState.State.LOADING
                }
            }
            is InteractionListState.Success -> {
                // Only PostItem entries are shown. A Success that holds only other item kinds
                // therefore shows EMPTY.
                val posts = state.items.filterIsInstance<InteractionItem.PostItem>()
                binding.refreshLayout.finishLoadMore()
                adapter.submitList(posts)
                binding.stateView.state = if (posts.isEmpty()) PageState.State.EMPTY else PageState.State.NORMAL
                // When hasMore is false, footer paging is switched off.
                binding.refreshLayout.setEnableLoadMore(state.hasMore)
            }
            is InteractionListState.Error -> {
                binding.refreshLayout.finishLoadMore()
                // If items are already shown, an error only stops the footer animation and keeps
                // the list.
                if (adapter.currentList.isEmpty()) {
                    binding.stateView.state = PageState.State.ERROR
                }
            }
        }
    }

    private fun startImmersiveVideo(clickedPostId: String): Boolean {
        // Returning false when the id is not found lets the click handler fall back to the detail
        // page.
        val clickedIndex = adapter.currentList.indexOfFirst { it.postId == clickedPostId }
        if (clickedIndex < 0) {
            return false
        }
        // The seeds cover every video post in display order, not just the clicked one. The clicked
        // post is identified separately by initialPostId.
        val immersiveSeeds = adapter.currentList
            .filter(InteractionItem.PostItem::isVideo)
            .map { StrollVideoImmersiveSeed(it.postId, it.authorId, it.coverUrl) }
        if (immersiveSeeds.isEmpty()) {
            return false
        }
        StrollVideoImmersiveActivity.start(
            context = requireContext(),
            payload = StrollVideoImmersiveStartPayload(
                initialPostId = clickedPostId,
                scene = StrollVideoImmersiveScene.MY_LIKES.value,
                source = "my_interactions",
                pagingSnapshot = viewModel.exportLikesPagingSnapshot(),
                seeds = immersiveSeeds,
            ),
        )
        return true
    }

    private fun dpToPx(dp: Int): Int {
        // Truncates toward zero, so fractional pixels are dropped.
        return (dp * resources.displayMetrics.density).toInt()
    }
}
