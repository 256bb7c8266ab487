/*
 * Shows one user's posts in a three-column grid that ProfilePostsViewModel fills; each state it
 * emits updates the adapter and the loading, error or empty view. Settings come from the argument
 * bundle built by newInstance, and the first load is requested from onResume. While the view
 * exists the fragment is subscribed to the event bus, passing post deletions, like changes and new
 * posts to the view model and reporting list or count changes to a StrollUserProfileActivity host.
 * Tapping a video opens the immersive player with every video in the list; other posts, or a
 * failed video launch, open post detail.
 */
package com.jaltabex.lxy.stroll.profile

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.FragmentStrollProfilePostsBinding
import com.jaltabex.lxy.stroll.detail.PostDetailActivity
import com.jaltabex.lxy.stroll.event.StrollPostDeleteEvent
import com.jaltabex.lxy.stroll.event.StrollPostLikeChangedEvent
import com.jaltabex.lxy.stroll.event.StrollProfilePostPublishedEvent
import com.jaltabex.lxy.stroll.profile.adapter.StrollPostGridAdapter
import com.jaltabex.lxy.stroll.profile.model.PostType
import com.jaltabex.lxy.stroll.recyclerview.GridSpacingItemDecoration
import com.jaltabex.lxy.stroll.recyclerview.StrollLoadMorePreloadScrollListener
import com.jaltabex.lxy.stroll.util.bindScrollThroughTarget
import com.jaltabex.lxy.stroll.video.immersive.StrollVideoImmersiveActivity
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveScene
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveSeed
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveStartPayload
import com.jaltabex.lxy.uikit.listui.list.PageState
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfilePostsFragment : Fragment() {

    /**
     * Non-null only from onCreateView to onDestroyView; the binding getter throws outside that
     * window, so callbacks that can arrive late read _binding instead.
     */
    private var _binding: FragmentStrollProfilePostsBinding? = null
    private val binding: FragmentStrollProfilePostsBinding
        get() = _binding!!

    private val viewModel: ProfilePostsViewModel by viewModels()

    /**
     * A missing argument becomes an empty string, which is passed to the view model unchanged.
     */
    private val userId: String
        get() = arguments?.getString(ARG_USER_ID).orEmpty()

    private val isOwner: Boolean
        get() = arguments?.getBoolean(ARG_IS_OWNER, false) == true

    private val trackingCategory: String?
        get() = arguments?.getString(ARG_TRACKING_CATEGORY)

    private val isEmbeddedInUserDetail: Boolean
        get() = arguments?.getBoolean(ARG_EMBEDDED_IN_USER_DETAIL, false) == true

    /**
     * Read from arguments in onCreateView and changed by setStateViewCenterAreaHeight; it only
     * reaches the state view when the fragment is embedded.
     */
    private var stateViewCenterAreaHeight: Int = 0

    /**
     * The embedded check runs first, so an owner's fragment embedded in user detail reports
     * "person_home", not "my_profile".
     */
    private val trackingSource: String
        get() = if (isEmbeddedInUserDetail) {
            "person_home"
        } else if (isOwner) {
            "my_profile"
        } else {
            "user_profile"
        }

    /**
     * Assigned in initRecyclerView, which onViewCreated calls before observeState, because
     * updatePosts and startImmersiveVideo read it.
     */
    private lateinit var adapter: StrollPostGridAdapter
    /**
     * Kept so onDestroyView can remove the same listener instance from the RecyclerView.
     */
    private var loadMorePreloadScroller: StrollLoadMorePreloadScrollListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        stateViewCenterAreaHeight = arguments?.getInt(ARG_STATE_VIEW_CENTER_AREA_HEIGHT, 0) ?: 0
        _binding = FragmentStrollProfilePostsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so each view lifecycle registers exactly
        // once; EventBus throws if an object is registered twice.
        EventBusHelper.getInstance().register(this)
        disableHierarchyStateSaveIfNeeded(view)
        updateStateViewLayout()
        initRecyclerView()
        observeState()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume with the current arguments, not only the first time.
        viewModel.ensureInitialLoad(userId, isOwner)
    }

    override fun onDestroyView() {
        // With no view, or one already torn down, there is nothing to detach, so only the
        // superclass runs.
        val currentBinding = _binding ?: run {
            super.onDestroyView()
            return
        }
        EventBusHelper.getInstance().unregister(this)
        // The listener and adapter are detached before the binding is dropped, so the RecyclerView
        // stops holding lambdas that point back to this fragment.
        loadMorePreloadScroller?.let { currentBinding.recyclerView.removeOnScrollListener(it) }
        loadMorePreloadScroller = null
        currentBinding.recyclerView.adapter = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * When embedded, the root, grid and state view are skipped by their parent's hierarchy save
     * and restore, so scroll position and state view state are not restored from saved state.
     */
    private fun disableHierarchyStateSaveIfNeeded(view: View) {
        if (!isEmbeddedInUserDetail) {
            return
        }
        view.isSaveEnabled = false
        view.isSaveFromParentEnabled = false
        binding.recyclerView.isSaveEnabled = false
        binding.recyclerView.isSaveFromParentEnabled = false
        binding.stateView.isSaveEnabled = false
        binding.stateView.isSaveFromParentEnabled = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDeleted(event: StrollPostDeleteEvent) {
        // The host is notified only when the view model reports a removal; the as? cast skips the
        // call under any other activity.
        if (viewModel.removeDeletedPost(event.postId)) {
            (activity as? StrollUserProfileActivity)?.handleProfilePostDeleted()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostLikeChanged(event: StrollPostLikeChangedEvent) {
        // The view model returns the net change in likes; zero means nothing to forward to the
        // host's counter.
        val delta = viewModel.updateLikeChanged(event)
        if (delta != 0) {
            (activity as? StrollUserProfileActivity)?.adjustProfileLikesCount(delta)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostPublished(event: StrollProfilePostPublishedEvent) {
        // Unlike the other handlers, this one needs the view to scroll, so it does nothing when
        // the view is gone.
        val currentBinding = _binding ?: return
        viewModel.insertNewPost(event.result)
        currentBinding.recyclerView.scrollToPosition(0)
    }

    private fun initRecyclerView() {
        // A video post tries the immersive player first; if that returns false, the detail screen
        // opens, but only when postId parses as a Long.
        adapter = StrollPostGridAdapter { item ->
            if (item.type == PostType.VIDEO && startImmersiveVideo(item.postId)) {
                return@StrollPostGridAdapter
            }
            item.postId.toLongOrNull()?.let { postId ->
                activity?.let {
                    PostDetailActivity.start(it, postId, userId, trackingSource, trackingCategory)
                }
            }
        }
        // Three columns, matching the span count of 3 given to the spacing decoration with a 3dp
        // gap.
        binding.recyclerView.layoutManager = GridLayoutManager(binding.recyclerView.context, 3)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(3, 3.dpToPx()))
        // Item count is read from the adapter at scroll time, so it follows each submitted list.
        loadMorePreloadScroller = StrollLoadMorePreloadScrollListener(
            itemCountProvider = { adapter.itemCount },
            onLoadMore = { viewModel.loadMorePosts() }
        ).also { binding.recyclerView.addOnScrollListener(it) }
        // Taps on the state view only retry when it shows ERROR; taps while loading or empty are
        // ignored.
        binding.stateView.setOnClickListener {
            if (binding.stateView.state == PageState.State.ERROR) {
                viewModel.retryLoad(userId, isOwner)
            }
        }
        binding.stateView.bindScrollThroughTarget(binding.recyclerView)
    }

    private fun observeState() {
        // Collection is bound to the view lifecycle: it is cancelled when the view falls below
        // STARTED and restarts when it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { updatePosts(it) }
            }
        }
    }

    private fun startImmersiveVideo(clickedPostId: String): Boolean {
        // Only checks that the tapped post is still in the list; the index itself is not used
        // further.
        val clickedIndex = adapter.currentList.indexOfFirst { it.postId == clickedPostId }
        if (clickedIndex < 0) {
            return false
        }
        // Seeds include every video in list order, not just the tapped one; for [video A, image B,
        // video C], tapping C gives seeds A, C with C as the initial post.
        val videoSeeds = adapter.currentList
            .filter { it.type == PostType.VIDEO }
            .map { item ->
                StrollVideoImmersiveSeed(
                    postId = item.postId,
                    authorId = userId,
                    coverUrl = item.coverImage
                )
            }
        if (videoSeeds.isEmpty()) {
            return false
        }
        // With no activity nothing starts, yet true is still returned, so the click does not fall
        // back to post detail.
        activity?.let {
            StrollVideoImmersiveActivity.start(
                context = it,
                payload = StrollVideoImmersiveStartPayload(
                    scene = StrollVideoImmersiveScene.PROFILE.value,
                    source = trackingSource,
                    category = trackingCategory,
                    profileUserId = userId,
                    initialPostId = clickedPostId,
                    pagingSnapshot = viewModel.exportPagingSnapshot(),
                    seeds = videoSeeds
                )
            )
        }
        return true
    }

    private fun updatePosts(state: ProfilePostsState) {
        val currentBinding = _binding ?: return
        adapter.updateOwnerState(state.isOwner)
        adapter.submitList(state.posts) {
            // Load the next page right away when the current items don't fill the list.
            val latestBinding = _binding ?: return@submitList
            // Runs after the list is applied; if the grid cannot scroll down, the page is too
            // short to trigger the scroll listener. For example, 4 posts in 2 rows on a tall
            // screen with hasMore true and not loading request the next page.
            if (!state.isLoading && state.hasMore && !latestBinding.recyclerView.canScrollVertically(1)) {
                viewModel.loadMorePosts()
            }
        }
        when {
            // Branch order gives loading priority over error and error over empty; once any posts
            // exist the state view is hidden, even while loading or after an error.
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
                // The empty text depends on ownership and is set before switching to EMPTY.
                currentBinding.stateView.setEmptyString(
                    getString(
                        if (state.isOwner) R.string.stroll_profile_owner_empty else R.string.stroll_profile_guest_empty
                    )
                )
                currentBinding.stateView.state = PageState.State.EMPTY
            }

            else -> currentBinding.stateView.visibility = View.GONE
        }
    }

    /**
     * Only the embedded layout changes: the grid gets a 10dp top inset, and the state view fills
     * its parent, aligned to the top, with no top margin and the stored center area height.
     */
    private fun updateStateViewLayout() {
        if (!isEmbeddedInUserDetail) {
            return
        }
        val topPadding = USER_DETAIL_RECYCLER_TOP_PADDING_DP.dpToPx()
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft,
            topPadding,
            binding.recyclerView.paddingRight,
            binding.recyclerView.paddingBottom
        )
        // If the state view's parent is not a FrameLayout, the grid padding still applies but the
        // state view layout and center height are left as they are.
        val layoutParams = binding.stateView.layoutParams as? FrameLayout.LayoutParams
            ?: return
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        layoutParams.topMargin = 0
        binding.stateView.layoutParams = layoutParams
        binding.stateView.setCenterAreaHeight(stateViewCenterAreaHeight)
    }

    /**
     * Truncates toward zero; 3dp at density 2.75 gives 8.25, so 8px.
     */
    private fun Int.dpToPx(): Int = (this * resources.displayMetrics.density).toInt()

    /**
     * May be called with or without a view; the value is stored, and a live state view is updated
     * at once.
     */
    fun setStateViewCenterAreaHeight(centerAreaHeight: Int) {
        stateViewCenterAreaHeight = centerAreaHeight
        _binding?.stateView?.setCenterAreaHeight(centerAreaHeight)
    }

    companion object {
        private const val ARG_USER_ID = "arg_user_id"
        private const val ARG_TRACKING_CATEGORY = "arg_tracking_category"
        private const val ARG_IS_OWNER = "arg_is_owner"
        private const val ARG_EMBEDDED_IN_USER_DETAIL = "arg_embedded_in_user_detail"
        private const val ARG_STATE_VIEW_CENTER_AREA_HEIGHT = "arg_state_view_center_area_height"
        private const val USER_DETAIL_RECYCLER_TOP_PADDING_DP = 10

        /**
         * All values go into the arguments bundle, so a fragment recreated by the system reads the
         * same settings through the getters above.
         */
        fun newInstance(
            userId: String,
            trackingCategory: String?,
            isOwner: Boolean,
            isEmbeddedInUserDetail: Boolean = false,
            stateViewCenterAreaHeight: Int = 0
        ): ProfilePostsFragment {
            return ProfilePostsFragment().apply {
                arguments = bundleOf(
                    ARG_USER_ID to userId,
                    ARG_TRACKING_CATEGORY to trackingCategory,
                    ARG_IS_OWNER to isOwner,
                    ARG_EMBEDDED_IN_USER_DETAIL to isEmbeddedInUserDetail,
                    ARG_STATE_VIEW_CENTER_AREA_HEIGHT to stateViewCenterAreaHeight
                )
            }
        }
    }
}
