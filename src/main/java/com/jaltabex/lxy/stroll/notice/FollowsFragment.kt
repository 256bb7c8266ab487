/*
 * Shows a paged list of follow notices as tab 1 of a screen whose tab selection and per-tab
 * refresh versions live in an activity-scoped view model. On resume, if this tab is the current
 * one, it loads the first page, or reloads when the tab's refresh version has moved on. It
 * collects the fragment view model's list state and uses it to switch the page state view, fill
 * the adapter and turn the load-more footer on or off. Row clicks report tracking and then open a
 * profile or toggle follow; unfollowing asks for confirmation first. Follow changes from the event
 * bus are passed to the view model.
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
import com.jaltabex.lxy.stroll.databinding.FragmentStrollNoticeFollowsBinding
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.notice.adapter.FollowNoticeAdapter
import com.jaltabex.lxy.stroll.notice.model.FollowNoticeItem
import com.jaltabex.lxy.stroll.notice.model.NoticeListState
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity
import com.jaltabex.lxy.stroll.recyclerview.StrollLoadMorePreloadScrollListener
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.StrollUnfollowTrackingContext
import com.jaltabex.lxy.stroll.util.isStrollFollowing
import com.jaltabex.lxy.stroll.util.showStrollUnfollowConfirmDialog
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.PullRefreshLoadFooter
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowsFragment : Fragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView; the binding getter below
     * throws outside that window.
     */
    private var _binding: FragmentStrollNoticeFollowsBinding? = null
    private val binding get() = _binding!!
    private val viewModel: FollowsViewModel by viewModels()
    private val sharedViewModel: StrollNoticeViewModel by activityViewModels()
    private lateinit var adapter: FollowNoticeAdapter
    /**
     * The last refresh version of this tab that triggered a load; -1 means none has been handled
     * yet.
     */
    private var handledRefreshVersion = -1
    private var loadMorePreloadScroller: StrollLoadMorePreloadScrollListener? = null

    companion object {
        /**
         * Compared with the shared current tab to decide visibility, and used as the key for this
         * tab's refresh version.
         */
        private const val TAB_INDEX = 1

        fun newInstance(): FollowsFragment {
            return FollowsFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStrollNoticeFollowsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here is paired with unregistering in onDestroyView, so events are delivered
        // only while a view exists.
        EventBusHelper.getInstance().register(this)
        initViews()
        observeState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.getInstance().unregister(this)
        // Done before clearing _binding, because the binding getter throws once it is null.
        loadMorePreloadScroller?.let { binding.recyclerView.removeOnScrollListener(it) }
        loadMorePreloadScroller = null
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Resume is the only trigger for loading, so a refresh request from the shared view model
        // takes effect the next time this fragment resumes as the current tab.
        loadWhenVisible()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserFollowChanged(event: StrollUserFollowChangedEvent) {
        viewModel.handleFollowChangedEvent(event)
    }

    private fun initViews() {
        adapter = FollowNoticeAdapter(
            onItemClick = { item -> onUserClick(item) },
            onFollowClick = { item, position -> onFollowClick(item, position) }
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@FollowsFragment.adapter
        }
        // Asks for the next page once the scroll position comes within 5 items of the end. The
        // footer's load-more listener below also calls loadMore.
        loadMorePreloadScroller = StrollLoadMorePreloadScrollListener(
            preloadThreshold = 5,
            itemCountProvider = { adapter.itemCount },
            onLoadMore = { viewModel.loadMore() }
        ).also {
            binding.recyclerView.addOnScrollListener(it)
        }

        // Pull-to-refresh is off; the layout is used only for its load-more footer.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setRefreshFooter(PullRefreshLoadFooter(requireContext()))
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.loadMore()
        }

        // A tap on the state view retries a full load only while it shows the error page.
        binding.stateView.setOnClickListener {
            if (binding.stateView.getState() == PageState.State.ERROR) {
                viewModel.loadNotices(isRefresh = true)
            }
        }
    }

    private fun loadWhenVisible() {
        // For example, if the current tab is 0, nothing loads and the version is left unhandled
        // for a later resume.
        if (sharedViewModel.currentTab.value != TAB_INDEX) {
            return
        }

        val currentVersion = sharedViewModel.getRefreshVersion(TAB_INDEX)
        // The first load ignores version checks. Recording the version stops the next resume with
        // the same version from loading again.
        if (!viewModel.hasLoadedData()) {
            handledRefreshVersion = currentVersion
            viewModel.loadNotices(isRefresh = true)
            return
        }

        // For example, with 3 handled and 4 current, the list reloads and 4 is stored.
        if (handledRefreshVersion != currentVersion) {
            handledRefreshVersion = currentVersion
            viewModel.loadNotices(isRefresh = true)
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and stops when it drops
            // below.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    when (state) {
                        is NoticeListState.Loading -> {
                            // Shows the loading page only when no rows are shown, so a reload or
                            // next-page load keeps existing rows on screen.
                            if (adapter.currentList.isEmpty()) {
                                binding.stateView.setState(PageState.State.LOADING)
                            }
                        }

                        is NoticeListState.Success -> {
                            // Ends the footer's loading animation; the error branch does the same.
                            binding.refreshLayout.finishLoadMore()
                            when {
                                state.items.isEmpty() -> {
                                    // An empty result with rows already shown still submits the
                                    // empty list, which clears those rows, and then shows the
                                    // empty page.
                                    binding.stateView.setState(PageState.State.EMPTY)
                                    if (adapter.currentList.isNotEmpty()) submitItems(state.items)
                                }

                                else -> {
                                    binding.stateView.setState(PageState.State.NORMAL)
                                    submitItems(state.items)
                                }
                            }
                            // When hasMore is false the footer can no longer start a load.
                            binding.refreshLayout.setEnableLoadMore(state.hasMore)
                        }

                        is NoticeListState.Error -> {
                            binding.refreshLayout.finishLoadMore()
                            // Rows that are already shown stay visible on error; the error page,
                            // which enables tap-to-retry, appears only when the list is empty.
                            if (adapter.currentList.isEmpty()) {
                                binding.stateView.setState(PageState.State.ERROR)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The tracked action type comes from the item's following state before the toggle.
     */
    private fun onFollowClick(item: FollowNoticeItem, position: Int) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_USER_FOLLOW_CLICK,
            StrollEventTracker.buildPostParams(
                null,
                authorId = item.userUid,
                source = "notice",
                position = position,
                extra = mapOf("action_type" to StrollEventTracker.getActionTypeAfterToggle(item.followType.isStrollFollowing()))
            )
        )
        // Unfollowing waits for the dialog's confirm callback; following toggles right away.
        if (item.followType.isStrollFollowing()) {
            showStrollUnfollowConfirmDialog(
                requireContext(),
                true,
                StrollUnfollowTrackingContext(
                    null,
                    authorId = item.userUid,
                    source = "notice",
                    position = position
                )
            ) {
                viewModel.toggleFollow(item)
            }
            return
        }
        viewModel.toggleFollow(item)
    }

    private fun onUserClick(item: FollowNoticeItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_AVATAR_CLICK,
            StrollEventTracker.buildPostParams(null, authorId = item.userUid, source = "notice")
        )
        StrollUserProfileActivity.start(
            context = requireContext(),
            userId = item.userUid,
            avatarUrl = item.userAvatar,
            nickname = item.userName,
            source = "notice"
        )
    }

    private fun submitItems(items: List<FollowNoticeItem>) {
        val firstIdBefore = adapter.currentList.firstOrNull()?.id
        val firstIdAfter = items.firstOrNull()?.id
        // For example, from an empty list to [A, ...] there is no scroll because firstIdBefore is
        // null; from [A, ...] to [B, ...] there is.
        val firstIdChanged = firstIdBefore != null && firstIdAfter != null && firstIdBefore != firstIdAfter
        // toList passes a new list instance; ListAdapter ignores a submit of the same instance, so
        // this still diffs when the caller reuses its list.
        adapter.submitList(items.toList()) {
            // The callback runs after the diff finishes, by which time the view may be destroyed.
            val recyclerView = _binding?.recyclerView ?: return@submitList
            // Posting defers the decoration refresh and scroll until after the pending layout of
            // the new rows.
            recyclerView.post {
                recyclerView.invalidateItemDecorations()
                recyclerView.requestLayout()
                // Jump back to the top when a different item now leads the list
                if (firstIdChanged) {
                    recyclerView.scrollToPosition(0)
                }
            }
        }
    }
}
