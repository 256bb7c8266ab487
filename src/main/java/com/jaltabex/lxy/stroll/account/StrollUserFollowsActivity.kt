/*
 * Shows the list of accounts that a given user follows and lets the viewer follow or unfollow each
 * entry. onCreate builds a page config from the intent's user id and the signed-in uid, reports a
 * show event, then wires up the list, footer and state view. It then starts collecting the view
 * model's UI state while STARTED and requests the first page. Two paths request further pages: the
 * preload scroll listener and the footer's load-more callback. Each Success or Error state ends
 * the footer's loading.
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
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ActivityStrollMyFollowsBinding
import com.jaltabex.lxy.stroll.recyclerview.StrollLoadMorePreloadScrollListener
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.StrollUnfollowTrackingContext
import com.jaltabex.lxy.stroll.util.showStrollUnfollowConfirmDialog
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.PullRefreshLoadFooter
import kotlinx.coroutines.launch

class StrollUserFollowsActivity : BaseActionBarActivity() {

    companion object {
        private const val EXTRA_USER_ID = "extra_user_id"

        /**
         * The userId passed here becomes the extra that createPageConfig reads back.
         */
        fun start(context: Context, userId: String) {
            val intent = Intent(context, StrollUserFollowsActivity::class.java)
            intent.putExtra(EXTRA_USER_ID, userId)
            context.startActivity(intent)
        }
    }

    override fun getPageId(): Int = 1802

    private val viewModel: StrollUserFollowsViewModel by viewModels()

    private lateinit var binding: ActivityStrollMyFollowsBinding

    private lateinit var adapter: MyFollowsAdapter

    private lateinit var pageConfig: StrollUserFollowsPageConfig

    private var loadMorePreloadScroller: StrollLoadMorePreloadScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStrollMyFollowsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The config has to exist before the show event, the toolbar and the view setup, because
        // all of them read userId, the owner flag or trackingSource from it.
        pageConfig = createPageConfig()
        StrollEventTracker.reportShow(
            EventId.KX_STROLL_MY_FOLLOWS_SHOW,
            mapOf("fuid" to pageConfig.userId)
        )
        initToolbar()
        initView()
        observeState()
        viewModel.loadFollows(pageConfig.userId)
    }

    private fun createPageConfig(): StrollUserFollowsPageConfig {
        // Without an explicit user id the page shows the current user's follows
        return StrollUserFollowsPageConfig.create(
            intent.getStringExtra(EXTRA_USER_ID) ?: getAppManager().user.uid,
            getAppManager().user.uid
        )
    }

    private fun initToolbar() {
        initToolbar(
            if (pageConfig.isOwner()) R.string.stroll_my_follows_title else R.string.stroll_user_follows_title
        )
    }

    private fun initView() {
        // The click action type is computed from isFollowing before the toggle. A followed item
        // only reaches viewModel.onFollowClick through the confirmation dialog's callback, while
        // an unfollowed item calls it directly.
        adapter = MyFollowsAdapter(
            pageConfig.trackingSource,
            { item, position ->
                StrollEventTracker.reportClick(
                    EventId.KX_STROLL_USER_FOLLOW_CLICK,
                    StrollEventTracker.buildPostParams(
                        null,
                        item.id,
                        pageConfig.trackingSource,
                        position,
                        extra = mapOf("action_type" to StrollEventTracker.getActionTypeAfterToggle(item.isFollowing))
                    )
                )
                if (item.isFollowing) {
                    showStrollUnfollowConfirmDialog(
                        this,
                        true,
                        StrollUnfollowTrackingContext(
                            null,
                            item.id,
                            pageConfig.trackingSource,
                            position
                        ),
                        { viewModel.onFollowClick(item) }
                    )
                } else {
                    viewModel.onFollowClick(item)
                }
            }
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // The item count is passed as a lambda, so the listener reads the adapter's current size
        // on every scroll rather than the size at setup time.
        loadMorePreloadScroller = StrollLoadMorePreloadScrollListener(
            5,
            { adapter.itemCount },
            { viewModel.loadMore() }
        )
        binding.recyclerView.addOnScrollListener(loadMorePreloadScroller!!)

        // Pull-to-refresh is turned off, so the refresh layout serves only as the load-more
        // footer.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setRefreshFooter(PullRefreshLoadFooter(this))
        binding.refreshLayout.setOnLoadMoreListener { viewModel.loadMore() }

        // A tap triggers a full reload only in the ERROR state. Taps in the LOADING, EMPTY or
        // NORMAL states do nothing.
        binding.stateView.setOnClickListener {
            if (binding.stateView.state == PageState.State.ERROR) {
                viewModel.loadFollows(pageConfig.userId)
            }
        }
    }

    private fun observeState() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and restarts on
            // return, so handleState only touches views while the page is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { handleState(it) }
                }
            }
        }
    }

    private fun handleState(state: MyFollowsUiState) {
        when (state) {
            is MyFollowsUiState.Loading -> binding.stateView.setState(PageState.State.LOADING)
            is MyFollowsUiState.Success -> {
                // The footer is stopped first so its spinner ends whether or not the list turns
                // out to be empty.
                binding.refreshLayout.finishLoadMore()
                // For an empty result, the empty list is not submitted, so any rows already in the
                // adapter stay there behind the EMPTY state.
                if (state.items.isEmpty()) {
                    binding.stateView.setState(PageState.State.EMPTY)
                } else {
                    binding.stateView.setState(PageState.State.NORMAL)
                    adapter.submitList(state.items)
                }
                // When hasMore is false, the footer can no longer trigger loadMore. The scroll
                // listener is not affected by this.
                binding.refreshLayout.setEnableLoadMore(state.hasMore)
            }
            is MyFollowsUiState.Error -> {
                binding.refreshLayout.finishLoadMore()
                // An error replaces the content only when nothing is shown yet. With rows already
                // present, a failed page keeps them visible and only stops the footer.
                if (adapter.currentList.isEmpty()) {
                    binding.stateView.setState(PageState.State.ERROR)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is detached from the RecyclerView and the reference is cleared, so its
        // lambdas no longer point at the adapter or view model.
        loadMorePreloadScroller?.let(binding.recyclerView::removeOnScrollListener)
        loadMorePreloadScroller = null
    }
}
