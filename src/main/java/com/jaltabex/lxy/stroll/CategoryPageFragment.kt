package com.jaltabex.lxy.stroll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.stroll.databinding.FragmentStrollCategoryPageBinding
import com.jaltabex.lxy.stroll.event.StrollPostCommentChangedEvent
import com.jaltabex.lxy.stroll.event.StrollPostDeleteEvent
import com.jaltabex.lxy.stroll.event.StrollPostDislikedEvent
import com.jaltabex.lxy.stroll.event.StrollPostFavorChangedEvent
import com.jaltabex.lxy.stroll.event.StrollPostLikeChangedEvent
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.model.Category
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.model.StrollItem
import com.jaltabex.lxy.stroll.util.StrollEventSource
import com.jaltabex.lxy.stroll.util.StrollExploreActivityBannerHelper
import com.jaltabex.lxy.stroll.util.StrollFeedDisplayItemComposer
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersivePagingSnapshot
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveScene
import com.jaltabex.lxy.stroll.viewmodel.BaseScrollPageViewModel
import com.jaltabex.lxy.stroll.viewmodel.CategoryPageViewModel
import com.jaltabex.lxy.stroll.viewmodel.ExplorePageViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发现页中一个分类的动态流。列表顶部留出分类标签栏的遮挡高度；向上滚动时把折叠偏移
 * 报给 [ExplorePageFragment]，由它收起标签栏。推荐分类还会展示活动 banner，并接收刚发布的帖子。
 */
class CategoryPageFragment : BaseScrollPageFragment() {

    private var binding: FragmentStrollCategoryPageBinding? = null

    private val viewModel: CategoryPageViewModel by viewModels()
    private val exploreViewModel: ExplorePageViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    override val pageViewModel: BaseScrollPageViewModel
        get() = viewModel

    private val category: Category
        get() = arguments?.getParcelableCompat() ?: Category.default()

    private val isRecommend: Boolean
        get() = arguments?.getBoolean(ARG_IS_RECOMMEND, false) == true

    override val trackingSource: String = StrollEventSource.DISCOVERY

    override val trackingCategory: String?
        get() = category.id

    override val immersiveScene: StrollVideoImmersiveScene = StrollVideoImmersiveScene.CATEGORY

    override val immersiveCategoryId: String?
        get() = category.id

    private var categoryTabOverlayInset = 0

    /**
     * How far the category bar is pushed up: the list's scroll distance, capped at the bar's
     * height. 0 while the list is at its top.
     */
    var categoryTabCollapseOffset: Int = 0
        private set

    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): FeedPageViews {
        val newBinding = FragmentStrollCategoryPageBinding.inflate(inflater, container, false)
        binding = newBinding
        return FeedPageViews(newBinding.root, newBinding.refreshLayout, newBinding.recyclerView, newBinding.stateView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyCategoryTabOverlayInset()
        if (!viewModel.isCategorySet()) {
            viewModel.setCategory(category)
        }
        // Posts published before this page had a view were kept by the explore page.
        (parentFragment as? ExplorePageFragment)?.applyPendingPublishedPostsToRecommend(this)
    }

    override fun onResume() {
        super.onResume()
        if (viewModel.shouldAutoRefreshOnResume(AUTO_REFRESH_INTERVAL_MS)) {
            viewModel.refresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Top space kept free for the category bar that floats over the list. Applied at once when
     * the view exists, otherwise when it is created.
     */
    fun setCategoryTabOverlayInset(inset: Int) {
        categoryTabOverlayInset = inset.coerceAtLeast(0)
        applyCategoryTabOverlayInset()
    }

    fun insertPublishedPost(post: PostItem) {
        viewModel.insertPublishedPost(post)
        scrollToTop()
    }

    private fun applyCategoryTabOverlayInset() {
        val recyclerView = binding?.recyclerView ?: return
        recyclerView.clipToPadding = false
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            categoryTabOverlayInset,
            recyclerView.paddingRight,
            recyclerView.paddingBottom
        )
        updateCollapseOffset(recyclerView)
    }

    override fun onListScrolled(recyclerView: RecyclerView) {
        updateCollapseOffset(recyclerView)
    }

    private fun updateCollapseOffset(recyclerView: RecyclerView) {
        val offset = recyclerView.computeVerticalScrollOffset().coerceIn(0, categoryTabOverlayInset)
        if (offset == categoryTabCollapseOffset) return
        categoryTabCollapseOffset = offset
        (parentFragment as? ExplorePageFragment)?.dispatchCategoryListScroll(this, offset)
    }

    /** The activity banner, when one is configured and not dismissed, leads the list. */
    override fun buildDisplayItems(feedItems: List<StrollItem>): List<StrollItem> {
        val banner = StrollExploreActivityBannerHelper.buildBannerItem(
            category,
            exploreViewModel.state.value.categories
        )
        return StrollFeedDisplayItemComposer.buildDisplayItems(feedItems, banner, emptyList())
    }

    override fun toggleLike(postId: String) = viewModel.toggleLike(postId)

    override fun toggleFavor(postId: String) = viewModel.toggleFavor(postId)

    override fun updateFollowState(uid: String, isFollowed: Boolean) = viewModel.updateFollowState(uid, isFollowed)

    override fun updateCommentCount(postId: String, count: Int) = viewModel.updateCommentCount(postId, count)

    override fun exportImmersivePagingSnapshot(): StrollVideoImmersivePagingSnapshot =
        viewModel.exportImmersivePagingSnapshot()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostLikeChanged(event: StrollPostLikeChangedEvent) {
        viewModel.handleLikeChangedEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostFavorChanged(event: StrollPostFavorChangedEvent) {
        viewModel.handleFavorChangedEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostCommentChanged(event: StrollPostCommentChangedEvent) {
        viewModel.handleCommentChangedEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserFollowChanged(event: StrollUserFollowChangedEvent) {
        viewModel.handleFollowChangedEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDeleted(event: StrollPostDeleteEvent) {
        viewModel.removePostAndSyncCache(event.postId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDisliked(event: StrollPostDislikedEvent) {
        viewModel.removePostAndSyncCache(event.postId)
    }

    @Suppress("DEPRECATION")
    private fun Bundle.getParcelableCompat(): Category? = getParcelable(ARG_CATEGORY)

    companion object {
        private const val ARG_CATEGORY = "arg_category"
        private const val ARG_IS_RECOMMEND = "arg_is_recommend"

        /** Back in the foreground after this long, the page reloads its first page. */
        private const val AUTO_REFRESH_INTERVAL_MS = 10 * 60 * 1000L

        fun newInstance(category: Category, isRecommend: Boolean): CategoryPageFragment {
            return CategoryPageFragment().apply {
                arguments = bundleOf(
                    ARG_CATEGORY to category,
                    ARG_IS_RECOMMEND to isRecommend
                )
            }
        }
    }
}
