/*
 * Shows the user's favorited posts in a three-column grid. The first page loads on the first
 * resume, and further pages load from a scroll preload listener or from the refresh layout's
 * footer. While the view is started, each emission of the view model's favoritesState goes through
 * handleState, which updates the adapter, the state view and the footer. Tapping a video opens an
 * immersive player seeded with every video in the current list; other posts, or a failed immersive
 * start, open post detail. Post-delete events, subscribed from view creation to view destruction,
 * remove posts through the view model.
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
import com.jaltabex.lxy.stroll.databinding.FragmentStrollMyFavoritesBinding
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
 * Stroll 收藏 Tab Fragment。
 */
class MyFavoritesFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so the binding getter throws if it is
     * used outside that window.
     */
    private var _binding: FragmentStrollMyFavoritesBinding? = null
    private val binding get() = _binding!!

    private lateinit var adapter: InteractionGridAdapter
    private var loadMorePreloadScroller: StrollLoadMorePreloadScrollListener? = null
    /**
     * onDestroyView does not reset this flag, so a recreated view does not request the first page
     * again; only the error-state tap calls loadFavorites a second time.
     */
    private var hasRequestedInitialLoad: Boolean = false
    internal val viewModel: MyInteractionsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentStrollMyFavoritesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusHelper.getInstance().register(this)
        initView()
        observeState()
    }

    override fun onResume() {
        super.onResume()
        reportTabShowIfNeeded()
        // Runs on resume rather than on view creation, so the first page is requested only once
        // the tab is resumed.
        executeInitialLoadIfNeeded()
    }

    private fun reportTabShowIfNeeded() {
        (activity as? MyInteractionsTabShowHost)?.reportMyInteractionsTabShow("favorites")
    }

    private fun executeInitialLoadIfNeeded() {
        if (hasRequestedInitialLoad) return
        hasRequestedInitialLoad = true
        viewModel.loadFavorites()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.getInstance().unregister(this)
        // Runs before _binding is cleared, because binding throws after that.
        loadMorePreloadScroller?.let { binding.recyclerView.removeOnScrollListener(it) }
        loadMorePreloadScroller = null
        _binding = null
    }

    private fun initView() {
        adapter = InteractionGridAdapter { item ->
            if (!item.isVideo || !startImmersiveVideo(item.postId)) {
                // An id that does not parse becomes 0, and 0 skips navigation, so a postId of
                // "abc" does nothing on tap.
                val postIdLong = item.postId.toLongOrNull() ?: 0L
                if (postIdLong != 0L) {
                    PostDetailActivity.start(
                        requireContext(),
                        postIdLong,
                        item.authorId,
                        "my_interactions",
                    )
                }
            }
        }

        val spacingPx = dpToPx(3)
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(3, spacingPx))
        // Reads the adapter's live item count with a preload threshold of 4; the footer listener
        // also calls loadMoreFavorites, so both paths can request the next page.
        val loadMorePreloadScroller = StrollLoadMorePreloadScrollListener(
            preloadThreshold = 4,
            itemCountProvider = { adapter.itemCount },
            onLoadMore = { viewModel.loadMoreFavorites() },
        )
        this.loadMorePreloadScroller = loadMorePreloadScroller
        binding.recyclerView.addOnScrollListener(loadMorePreloadScroller)

        // Pull-to-refresh is off, so the refresh layout serves only as the load-more footer.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setRefreshFooter(PullRefreshLoadFooter(requireContext()))
        binding.refreshLayout.setOnLoadMoreListener { viewModel.loadMoreFavorites() }
        binding.stateView.setOnClickListener {
            // Only the error screen reloads on tap; taps on the loading or empty screens are
            // ignored.
            if (binding.stateView.state == PageState.State.ERROR) {
                viewModel.loadFavorites()
            }
        }
        binding.stateView.bindScrollThroughTarget(binding.refreshLayout)
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and relaunched when it
            // returns, so handleState never runs while the view is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.favoritesState.collect { state ->
                    handleState(state)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDeleted(event: StrollPostDeleteEvent) {
        viewModel.removePost(event.postId)
    }

    /**
     * Loading and Error keep the grid when items are already shown, so a page failure during
     * paging only stops the footer.
     */
    internal fun handleState(state: InteractionListState) {
        when (state) {
            is InteractionListState.Loading -> {
                if (adapter.currentList.isEmpty()) {
                    binding.stateView.state = PageState.State.LOADING
                }
            }
            is InteractionListState.Success -> {
                // Other item kinds are dropped, so a Success that holds no PostItem shows the
                // empty state.
                val posts = state.items.filterIsInstance<InteractionItem.PostItem>()
                binding.refreshLayout.finishLoadMore()
                adapter.submitList(posts)
                binding.stateView.state = if (posts.isEmpty()) PageState.State.EMPTY else PageState.State.NORMAL
                // When hasMore is false, the footer is disabled and both load paths go quiet.
                binding.refreshLayout.setEnableLoadMore(state.hasMore)
            }
            is InteractionListState.Error -> {
                binding.refreshLayout.finishLoadMore()
                if (adapter.currentList.isEmpty()) {
                    binding.stateView.state = PageState.State.ERROR
                }
            }
        }
    }

    private fun startImmersiveVideo(clickedPostId: String): Boolean {
        // A click on a post that is no longer in the list returns false, so the caller falls back
        // to detail.
        if (adapter.currentList.none { it.postId == clickedPostId }) {
            return false
        }
        // The seeds are every video in list order, not only those after the clicked one;
        // initialPostId selects the starting seed.
        val seedItems = adapter.currentList.filter { it.isVideo }.map { item ->
            StrollVideoImmersiveSeed(
                postId = item.postId,
                authorId = item.authorId,
                coverUrl = item.coverUrl,
            )
        }
        if (seedItems.isEmpty()) {
            return false
        }
        val payload = StrollVideoImmersiveStartPayload(
            scene = StrollVideoImmersiveScene.MY_FAVORITES.value,
            source = "my_interactions",
            initialPostId = clickedPostId,
            pagingSnapshot = viewModel.exportFavoritesPagingSnapshot(),
            seeds = seedItems,
        )
        StrollVideoImmersiveActivity.start(requireContext(), payload)
        return true
    }

    private fun dpToPx(dp: Int): Int {
        // The result is truncated: 3dp at a density of 2.75 gives 8.25, which becomes 8px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    companion object {
        fun newInstance(): MyFavoritesFragment = MyFavoritesFragment()
    }
}
