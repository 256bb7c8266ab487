/*
 * Shows the followers of one author as a paged list and lets the user follow or unfollow each
 * entry. The author id comes from the launch intent. The activity asks FansViewModel for the first
 * page, then renders each FansUiState the view model emits while the screen is at least started.
 * More pages are requested both by a preload scroll listener and by the pull-up footer. Tapping an
 * already-followed user opens a confirmation dialog before the follow toggle is sent.
 */
package com.jaltabex.lxy.stroll.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ActivityStrollFansBinding
import com.jaltabex.lxy.stroll.recyclerview.StrollLoadMorePreloadScrollListener
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.StrollUnfollowTrackingContext
import com.jaltabex.lxy.stroll.util.showStrollUnfollowConfirmDialog
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.PullRefreshLoadFooter
import kotlinx.coroutines.launch

class FansActivity : BaseActionBarActivity() {

    private lateinit var binding: ActivityStrollFansBinding
    private lateinit var adapter: MyFollowsAdapter
    private val viewModel: FansViewModel by viewModels()
    /**
     * Holds an empty string when the extra is missing. The same value is passed to every load and
     * follow call.
     */
    private var authorId: String = ""
    private var loadMorePreloadScroller: StrollLoadMorePreloadScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStrollFansBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This must run before the show event and the first load, since both use authorId.
        authorId = intent.getStringExtra(EXTRA_AUTHOR_ID) ?: ""
        StrollEventTracker.reportShow(
            EventId.KX_STROLL_FOLLOWERS_SHOW,
            mapOf("fuid" to authorId)
        )
        initToolbar()
        initView()
        observeState()
        // Requests the first page. Later pages come through loadMore from the scroller or the
        // footer.
        viewModel.loadFans(authorId)
    }

    override fun getPageId(): Int = 1804

    private fun initToolbar() {
        initToolbar(R.string.stroll_fans_title)
    }

    private fun initView() {
        adapter = MyFollowsAdapter(
            trackingSource = "my_followers"
        ) { item, position ->
            StrollEventTracker.reportClick(
                EventId.KX_STROLL_USER_FOLLOW_CLICK,
                StrollEventTracker.buildPostParams(
                    null,
                    item.id,
                    "my_followers",
                    position,
                    extra = mapOf("action_type" to StrollEventTracker.getActionTypeAfterToggle(item.isFollowing))
                )
            )
            // Unfollowing asks for confirmation, while following acts at once. The click event
            // above is reported before the dialog opens, so it is sent even if the user cancels.
            if (item.isFollowing) {
                showStrollUnfollowConfirmDialog(
                    this,
                    shouldReportPopUpClick = true,
                    trackingContext = StrollUnfollowTrackingContext(
                        null,
                        item.id,
                        "my_followers",
                        position
                    )
                ) {
                    viewModel.onFollowClick(item, authorId)
                }
            } else {
                viewModel.onFollowClick(item, authorId)
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Calls loadMore ahead of the bottom, judged against the adapter's current item count. The
        // footer listener below covers a manual pull-up.
        loadMorePreloadScroller = StrollLoadMorePreloadScrollListener(
            itemCountProvider = { adapter.itemCount },
            onLoadMore = { viewModel.loadMore() }
        )
        binding.recyclerView.addOnScrollListener(loadMorePreloadScroller!!)

        // Pull-down refresh is turned off, so the list only grows by loading more.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setRefreshFooter(PullRefreshLoadFooter(this))
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.loadMore()
        }

        // Tapping the state view retries only after a load error
        binding.stateView.setOnClickListener {
            if (binding.stateView.state == PageState.State.ERROR) {
                viewModel.loadFans(authorId)
            }
        }
    }

    private fun observeState() {
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts when it returns,
            // so handleState is not called on a stopped screen.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { handleState(it) }
                }
            }
        }
    }

    private fun handleState(state: FansUiState) {
        when (state) {
            is FansUiState.Loading -> {
                binding.stateView.state = PageState.State.LOADING
            }
            is FansUiState.Success -> {
                binding.refreshLayout.finishLoadMore()
                // An empty Success shows the empty view without submitting the list, so the
                // adapter keeps whatever items it had before.
                if (state.items.isEmpty()) {
                    binding.stateView.state = PageState.State.EMPTY
                } else {
                    binding.stateView.state = PageState.State.NORMAL
                    adapter.submitList(state.items)
                }
                // Turns the footer off once hasMore is false, so the pull-up no longer triggers
                // loading.
                binding.refreshLayout.setEnableLoadMore(state.hasMore)
            }
            is FansUiState.Error -> {
                binding.refreshLayout.finishLoadMore()
                // When items are already shown, an error keeps them on screen and only ends the
                // footer's loading state. The error view, which is also the retry target, appears
                // only when nothing has loaded.
                if (adapter.currentList.isEmpty()) {
                    binding.stateView.state = PageState.State.ERROR
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the scroll listener so it no longer holds the adapter and view model callbacks.
        loadMorePreloadScroller?.let { binding.recyclerView.removeOnScrollListener(it) }
        loadMorePreloadScroller = null
    }

    companion object {
        private const val EXTRA_AUTHOR_ID = "extra_author_id"

        /**
         * Opens the screen for the given author id, which the activity later reads in onCreate.
         */
        fun start(context: Context, authorId: String) {
            val intent = Intent(context, FansActivity::class.java)
            intent.putExtra(EXTRA_AUTHOR_ID, authorId)
            context.startActivity(intent)
        }
    }
}
