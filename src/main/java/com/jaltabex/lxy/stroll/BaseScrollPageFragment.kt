package com.jaltabex.lxy.stroll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.adapter.StrollFeedAdapter
import com.jaltabex.lxy.stroll.comment.StrollCommentControl
import com.jaltabex.lxy.stroll.detail.PostDetailActivity
import com.jaltabex.lxy.stroll.event.StrollPostDeleteEvent
import com.jaltabex.lxy.stroll.event.StrollPostDislikedEvent
import com.jaltabex.lxy.stroll.model.ExploreActivityBannerItem
import com.jaltabex.lxy.stroll.model.GuideEntryItem
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.model.RecommendFriendCard
import com.jaltabex.lxy.stroll.model.StrollItem
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity
import com.jaltabex.lxy.stroll.share.StrollShareBottomSheet
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.StrollExploreActivityBannerHelper
import com.jaltabex.lxy.stroll.util.StrollFeedEventContext
import com.jaltabex.lxy.stroll.util.StrollFeedMediaBrowserLauncher
import com.jaltabex.lxy.stroll.util.StrollPostContentClickHelper
import com.jaltabex.lxy.stroll.util.StrollPostVisitReporter
import com.jaltabex.lxy.stroll.util.StrollUnfollowTrackingContext
import com.jaltabex.lxy.stroll.util.showStrollUnfollowConfirmDialog
import com.jaltabex.lxy.stroll.video.immersive.StrollVideoImmersiveActivity
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersivePagingSnapshot
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveScene
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveSeed
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveStartPayload
import com.jaltabex.lxy.stroll.viewmodel.BaseScrollPageViewModel
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.StateView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import unnamed.CustomToast

/**
 * The common part of the explore category pages and the follow page: one feed list
 * ([StrollFeedAdapter]) with pull-to-refresh, a state view, load-more on scroll, inline video
 * auto-play and post exposure, and the handling of every click in the feed (detail, profile,
 * comments, share, follow, media browser, immersive video). Subclasses supply the view model and
 * the tracking source/category, and may add items (e.g. the activity banner) in [buildDisplayItems].
 */
abstract class BaseScrollPageFragment : BaseFragment() {

    /** The three views every feed page has. */
    protected class FeedPageViews(
        val root: View,
        val refreshLayout: SmartRefreshLayout,
        val recyclerView: RecyclerView,
        val stateView: StateView
    )

    private var views: FeedPageViews? = null
    protected val feedViews: FeedPageViews?
        get() = views

    private var feedAdapter: StrollFeedAdapter? = null
    protected val adapter: StrollFeedAdapter?
        get() = feedAdapter

    private var commentControl: StrollCommentControl? = null

    protected abstract val pageViewModel: BaseScrollPageViewModel

    /** The "source" reported for this page (discovery, follow). */
    protected abstract val trackingSource: String

    /** The category reported for this page; null where the page has none. */
    protected open val trackingCategory: String? = null

    /** Scene the immersive video pager opens with from this page. */
    protected abstract val immersiveScene: StrollVideoImmersiveScene

    protected abstract fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): FeedPageViews

    protected abstract fun toggleLike(postId: String)

    protected abstract fun toggleFavor(postId: String)

    protected abstract fun updateFollowState(uid: String, isFollowed: Boolean)

    protected abstract fun updateCommentCount(postId: String, count: Int)

    protected abstract fun exportImmersivePagingSnapshot(): StrollVideoImmersivePagingSnapshot

    /** Category id passed to the immersive pager, so it can keep paging the same category. */
    protected open val immersiveCategoryId: String? = null

    /** Items shown for the given feed; subclasses add items that are not part of the feed. */
    protected open fun buildDisplayItems(feedItems: List<StrollItem>): List<StrollItem> = feedItems

    /** Called with the list's scroll offset whenever it scrolls. */
    protected open fun onListScrolled(recyclerView: RecyclerView) = Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val feedPageViews = inflateViews(inflater, container)
        views = feedPageViews
        return feedPageViews.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val feedPageViews = views ?: return
        EventBusHelper.getInstance().register(this)
        commentControl = StrollCommentControl(requireActivity(), viewLifecycleOwner)
        initList(feedPageViews)
        observeState()
    }

    override fun onResume() {
        super.onResume()
        feedAdapter?.notifyAutoPlayCheck()
        feedAdapter?.notifyPostExposeCheck()
    }

    override fun onDestroyView() {
        EventBusHelper.getInstance().unregister(this)
        commentControl?.destroy()
        commentControl = null
        views?.let { feedPageViews ->
            feedAdapter?.release(feedPageViews.recyclerView)
            feedPageViews.recyclerView.adapter = null
        }
        feedAdapter = null
        views = null
        super.onDestroyView()
    }

    /** Back first closes an open comment sheet. */
    override fun onBackPressed(): Boolean {
        val control = commentControl ?: return false
        if (control.isShowing()) {
            control.hideComment()
            return true
        }
        return false
    }

    /** Shows the feed again from the latest state (e.g. after a local change of extra items). */
    protected fun rerender() {
        render(pageViewModel.state.value)
    }

    protected fun scrollToTop() {
        views?.recyclerView?.scrollToPosition(0)
    }

    private fun initList(feedPageViews: FeedPageViews) {
        val feedAdapter = StrollFeedAdapter(
            fragmentManager = childFragmentManager,
            lifecycle = viewLifecycleOwner.lifecycle,
            onLikeClick = { postId -> toggleLike(postId) },
            onFavorClick = { postId -> toggleFavor(postId) },
            onPostClick = { item, imagePosition, position -> openPost(item, imagePosition, position) },
            onCommentClick = { item, position -> showComment(item, position) },
            onUserClick = { item -> openProfile(item) },
            onRecommendClick = { card -> toggleRecommendFollow(card) },
            onShareClick = { item, position -> showShareSheet(item, position) },
            onActionClick = { item, trackingContext -> toggleFollow(item, trackingContext) },
            onActivityBannerButtonClick = { banner -> openActivityBanner(banner) },
            onActivityBannerCloseClick = { banner -> closeActivityBanner(banner) },
            onShowAllRecommendClick = { startActivity(appManager.intentHandler.getMayKnownIntent()) },
            // There is no topic page; tag taps are ignored, as on the detail page.
            onTagClick = { },
            onGuideEntryClick = { item -> openGuideEntry(item) },
            onLoadMore = { pageViewModel.loadMore() },
            onFullTextClick = { item, position ->
                StrollPostContentClickHelper.handleFullTextClick(item, trackingSource) {
                    openPost(it, 0, position)
                }
            },
            onImageMediaClick = { item, mediaList, startPosition, _, coverProvider ->
                openImageBrowser(item, mediaList, startPosition, coverProvider)
            },
            onVideoMediaClick = { item, _ -> openImmersiveVideo(item) },
            onHotCommentClick = { item, position -> showComment(item, position) },
            trackingContext = StrollFeedEventContext(trackingSource, trackingCategory)
        )
        this.feedAdapter = feedAdapter
        val recyclerView = feedPageViews.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = feedAdapter
        feedAdapter.attachAutoPlay(recyclerView)
        feedAdapter.attachLoadMorePreload(recyclerView)
        feedAdapter.attachPostExpose(recyclerView, viewLifecycleOwner.lifecycleScope, viewLifecycleOwner.lifecycle)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                onListScrolled(recyclerView)
            }
        })

        // Pull-down refreshes; pages after the first come from the preload listener.
        feedPageViews.refreshLayout.setEnableLoadMore(false)
        feedPageViews.refreshLayout.setOnRefreshListener { pageViewModel.refresh() }
        feedPageViews.stateView.setOnClickListener {
            if (feedPageViews.stateView.state == PageState.State.ERROR) {
                pageViewModel.refresh()
            }
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { pageViewModel.state.collect { render(it) } }
                launch {
                    pageViewModel.toastMessage.collect { message ->
                        CustomToast.makeBottomCharSequence(requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun render(state: BaseScrollPageViewModel.PageState) {
        val feedPageViews = views ?: return
        if (!state.isRefreshing) {
            feedPageViews.refreshLayout.finishRefresh()
        }
        feedAdapter?.submitList(buildDisplayItems(state.feedItems))
        val stateView = feedPageViews.stateView
        when {
            state.feedItems.isNotEmpty() -> stateView.visibility = View.GONE
            state.isLoading -> {
                stateView.visibility = View.VISIBLE
                stateView.state = PageState.State.LOADING
            }
            state.error != null -> {
                stateView.visibility = View.VISIBLE
                stateView.state = PageState.State.ERROR
            }
            state.isRefreshing -> stateView.visibility = View.GONE
            else -> {
                stateView.visibility = View.VISIBLE
                stateView.state = PageState.State.EMPTY
            }
        }
    }

    private fun currentPosts(): List<PostItem> =
        pageViewModel.state.value.feedItems.filterIsInstance<PostItem>()

    private fun isVideoPost(item: PostItem): Boolean = item.mediaList?.any { it.mediaType == 2 } == true

    private fun openPost(item: PostItem, imagePosition: Int, position: Int) {
        if (isVideoPost(item) && openImmersiveVideo(item)) {
            return
        }
        StrollPostVisitReporter.reportPostVisit(item, trackingSource)
        PostDetailActivity.start(
            requireContext(),
            item,
            imagePosition,
            trackingSource,
            trackingCategory,
            position
        )
    }

    /**
     * Opens the video pager on the tapped video with the page's other videos as seeds; false when
     * the post is not a loaded video.
     */
    private fun openImmersiveVideo(item: PostItem): Boolean {
        val seeds = currentPosts().filter(::isVideoPost).map { post ->
            StrollVideoImmersiveSeed(
                postId = post.id,
                authorId = post.uid,
                coverUrl = post.mediaList?.firstOrNull { it.mediaType == 2 }?.imageUrl.orEmpty()
            )
        }
        if (seeds.none { it.postId == item.id }) return false
        StrollPostVisitReporter.reportPostVisit(item, trackingSource)
        StrollVideoImmersiveActivity.start(
            requireContext(),
            StrollVideoImmersiveStartPayload(
                scene = immersiveScene.value,
                source = trackingSource,
                category = trackingCategory,
                categoryId = immersiveCategoryId,
                initialPostId = item.id,
                pagingSnapshot = exportImmersivePagingSnapshot(),
                seeds = seeds
            )
        )
        return true
    }

    private fun openImageBrowser(
        item: PostItem,
        mediaList: List<StrollMedia>,
        startPosition: Int,
        coverProvider: (Int) -> View?
    ) {
        val activity = activity as? AppCompatActivity ?: return
        StrollPostVisitReporter.reportPostVisit(item, trackingSource)
        StrollFeedMediaBrowserLauncher.openImageBrowser(
            activity,
            mediaList,
            startPosition,
            item.isAiGc,
            coverProvider
        )
    }

    private fun showComment(item: PostItem, position: Int) {
        commentControl?.showComment(
            postId = item.id,
            postUid = item.uid,
            source = trackingSource,
            category = trackingCategory,
            position = position,
            mediaType = StrollEventTracker.getMediaType(item)
        ) { count ->
            updateCommentCount(item.id, count)
        }
    }

    private fun openProfile(item: PostItem) {
        StrollUserProfileActivity.start(
            requireContext(),
            item.uid,
            item.user.headIconUrl,
            item.user.nickname,
            trackingSource,
            trackingCategory,
            item.id
        )
    }

    private fun showShareSheet(item: PostItem, position: Int) {
        StrollShareBottomSheet.show(
            childFragmentManager,
            item,
            trackingSource,
            trackingCategory,
            position,
            object : StrollShareBottomSheet.OnShareActionListener {
                override fun onDeleteSuccess(postItem: PostItem) {
                    EventBusHelper.getInstance().post(StrollPostDeleteEvent(postItem.id))
                    pageViewModel.removePost(postItem.id)
                }

                override fun onDislikeSuccess(postItem: PostItem) {
                    EventBusHelper.getInstance().post(StrollPostDislikedEvent(postItem.id))
                    pageViewModel.removePost(postItem.id)
                }
            }
        )
    }

    /** Unfollowing asks for confirmation first; following is sent at once. */
    private fun toggleFollow(item: PostItem, trackingContext: StrollUnfollowTrackingContext) {
        if (item.isFollowed) {
            showStrollUnfollowConfirmDialog(requireContext(), true, trackingContext) {
                updateFollowState(item.uid, false)
            }
        } else {
            updateFollowState(item.uid, true)
        }
    }

    private fun toggleRecommendFollow(card: RecommendFriendCard) {
        if (card.isFollowed) {
            showStrollUnfollowConfirmDialog(
                requireContext(),
                true,
                StrollUnfollowTrackingContext(postId = null, authorId = card.uid, source = trackingSource, category = trackingCategory)
            ) {
                updateFollowState(card.uid, false)
            }
        } else {
            updateFollowState(card.uid, true)
        }
    }

    private fun openActivityBanner(banner: ExploreActivityBannerItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_EXPLORE_ACTIVITY_BANNER_CLICK,
            StrollEventTracker.buildActivityBannerParams(banner.activityId)
        )
        val activity = activity ?: return
        appManager.scheme.processUrl(activity, banner.actionUrl)
    }

    private fun closeActivityBanner(banner: ExploreActivityBannerItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_EXPLORE_ACTIVITY_BANNER_CLOSE,
            StrollEventTracker.buildActivityBannerParams(banner.activityId)
        )
        StrollExploreActivityBannerHelper.dismissBanner(banner.activityId, banner.dismissHours)
        // The helper now refuses the banner, so rebuilding the list drops it.
        rerender()
    }

    private fun openGuideEntry(item: GuideEntryItem) {
        val activity = activity ?: return
        appManager.scheme.processUrl(activity, item.actionUrl)
    }
}
