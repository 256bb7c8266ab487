/*
 * Hosts a two-page pager with explore and follow pages, plus the toolbar, the notice badge, a
 * publish-progress card and a category tab strip overlaid on the explore page. A child fragment
 * lifecycle callback attaches the explore page when its view is created. The explore page then
 * supplies categories and scroll offsets that move and show or hide the strip. Publish events from
 * StrollPublishTaskManager either insert the new post into the explore feed right away or park it
 * in a pending list until an explore page view exists. Shared flags such as selectedPagePosition,
 * shouldShowExploreCategoryTab and isCategoryTabReady link these paths, and everything registered
 * in onViewCreated is unregistered in onDestroyView.
 */
package com.jaltabex.lxy.stroll

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.stroll.databinding.FragmentStrollBinding
import com.jaltabex.lxy.stroll.event.StrollSwitchToExploreTabEvent
import com.jaltabex.lxy.stroll.event.StrollSwitchToFollowTabEvent
import com.jaltabex.lxy.stroll.model.Category
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.model.toPostItem
import com.jaltabex.lxy.stroll.notice.StrollNoticeActivity
import com.jaltabex.lxy.stroll.notice.StrollNoticeViewModel
import com.jaltabex.lxy.stroll.profile.StrollProfileRepository
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity
import com.jaltabex.lxy.stroll.publish.StrollPublishActivity
import com.jaltabex.lxy.stroll.publish.StrollPublishDraft
import com.jaltabex.lxy.stroll.publish.StrollPublishTaskEvent
import com.jaltabex.lxy.stroll.publish.StrollPublishTaskManager
import com.jaltabex.lxy.stroll.publish.StrollPublishTaskState
import com.jaltabex.lxy.stroll.publish.StrollPublishTaskStatus
import com.jaltabex.lxy.stroll.publish.StrollPublishToastTracker
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.widget.CategoryTabLayout
import com.jaltabex.lxy.stroll.widget.StrollTabLayout
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast
import unnamed.DateFormatUtils
import unnamed.DisplayUtils2
import unnamed.ImageLoader2
import unnamed.RoundCornerTransform
import unnamed.IntentUtils

/**
 * Relies on the order of the lifecycle calls: onCreate decides whether this is a newbie visit,
 * onViewCreated wires views and collectors, and onResume both retries the guide and records the
 * visit time.
 */
class StrollFragment : BaseFragment() {

    companion object {
        /**
         * Used as the log tag for every Log.d call in this class, including the pager adapter's.
         */
        private const val TAG = "StrollPublishInsert"
        /**
         * Stored with IntentUtils.appendUid, so each user gets a separate entry; the value is a
         * millisecond timestamp and 0 (the read default) means no visit has been saved.
         */
        private const val KEY_STROLL_DAILY_RED_DOT_ENTER_DATE = "key_stroll_daily_red_dot_enter_date"
        private const val ARG_SHOW_BACK_BUTTON = "arg_show_back_button"
        private const val ARG_INITIAL_MAIN_TAB = "arg_initial_main_tab"
        /**
         * Pager index for explore; the tab mappings, the adapter's createFragment and
         * isExplorePagePosition all depend on it being 0.
         */
        private const val MAIN_TAB_POSITION_EXPLORE = 0
        private const val MAIN_TAB_POSITION_FOLLOW = 1

        /**
         * The tab is stored by enum name and parsed back by resolveInitialMainTab, which falls
         * back to EXPLORE when the name is missing or unknown.
         */
        fun newInstance(
            showBackButton: Boolean = false,
            initialMainTab: StrollTabLayout.MainTab = StrollTabLayout.MainTab.EXPLORE
        ): StrollFragment {
            return StrollFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_SHOW_BACK_BUTTON, showBackButton)
                    putString(ARG_INITIAL_MAIN_TAB, initialMainTab.name)
                }
            }
        }
    }

    /**
     * Set to null in onDestroyView; posted runnables and callbacks read this field directly so
     * they can return instead of throwing through the binding getter.
     */
    private var _binding: FragmentStrollBinding? = null

    private lateinit var viewPager: ViewPager2
    private lateinit var mainTabLayout: StrollTabLayout
    private lateinit var categoryTabLayout: CategoryTabLayout

    private lateinit var pagerAdapter: DiscoverPagerAdapter

    private val noticeViewModel: StrollNoticeViewModel by viewModels()

    private val profileRepository = StrollProfileRepository.INSTANCE
    /**
     * Makes sure the newbie guide activity is started at most once per fragment instance, even
     * though tryShowNewbieGuide runs from several places.
     */
    private var hasHandledNewbieGuide = false
    /**
     * Decided once in onCreate, before onResume saves the visit time that would make
     * needShowNewbie() false.
     */
    private var isNewbieVisit = false
    /**
     * Starts false only for a newbie visit; otherwise onCreate sets it to true at once, because no
     * posts query runs.
     */
    private var isOwnPostsQueryCompleted = false
    private var hasPublishedPost = false
    /**
     * True only after the explore page reports more than one category; with zero or one category
     * the strip stays GONE.
     */
    private var shouldShowExploreCategoryTab = false
    /**
     * Set only inside the post callback of syncCategoryTabInset, after layout, so the overlay
     * height it depends on has been measured.
     */
    private var isCategoryTabReady = false
    /**
     * The explore page currently wired to the category strip; bindExplorePageFragment compares
     * against it by identity so each page instance is wired only once.
     */
    private var observedExploreFragment: ExplorePageFragment? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Kept separate from viewPager.currentItem so that updateSelectedPagePosition can detect
     * leaving the follow page.
     */
    private var selectedPagePosition = MAIN_TAB_POSITION_EXPLORE
    /**
     * Cached so onResume can repaint the badge with the last collected value.
     */
    private var latestUnreadCount = 0
    /**
     * Posts published while no explore page with a live view exists; entries are unique by id and
     * are drained on the next bind.
     */
    private val pendingPublishedPostsForExploreRecommend = mutableListOf<PostItem>()
    internal val publishToastTracker = StrollPublishToastTracker()
    /**
     * Registered non-recursively, so only direct children of childFragmentManager (the pager
     * pages) reach these overrides.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(
            fm: FragmentManager,
            f: androidx.fragment.app.Fragment,
            v: View,
            savedInstanceState: Bundle?
        ) {
            if (f is ExplorePageFragment) {
                bindExplorePageFragment(f)
            }
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: androidx.fragment.app.Fragment) {
            // Compared by identity so that only the bound explore page clears the reference;
            // destroying the follow page leaves it untouched.
            if (f === observedExploreFragment) {
                observedExploreFragment = null
            }
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that window checkNotNull throws.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Example: guide enabled and no saved visit time gives a newbie visit and fetches own
        // posts; guide disabled, or any saved time above 0, marks the query as complete without
        // fetching.
        if (needShowNewbie()) {
            isNewbieVisit = true
            requestOwnPosts()
        } else {
            isOwnPostsQueryCompleted = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStrollBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both registrations happen before initViews sets the adapter, so the explore page's view
        // creation is seen by the lifecycle callback.
        EventBusHelper.getInstance().register(this)
        childFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)
        initToolbar()
        initViews()
        initListeners()
        observeUnreadCount()
        observePublishTaskState()
        observePublishTaskEvents()
    }

    private fun initToolbar() {
        // 设置状态栏
        binding.toolbar.setPadding(0, DisplayUtils2.getStatusBarHeight(activity), 0, 0)
        binding.toolbar.setBackgroundResource(android.R.color.white)

        // 计算并设置 toolbar 高度（includes status bar height）
        val statusBarHeight = DisplayUtils2.getStatusBarHeight(context)
        // Example: a 63 px status bar on a 3x screen gives 63 + 132 = 195 px for the whole
        // toolbar, since the top padding pushes the content below the status bar.
        val toolbarHeight = statusBarHeight + DisplayUtils2.dp2px(context, 44)
        val params = binding.toolbar.layoutParams
        params.height = toolbarHeight

        binding.btnBack.visibility = if (shouldShowBackButton()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // 返回按钮
        binding.btnBack.setOnClickListener {
            activity?.finish()
        }

        // 消息按钮
        binding.btnMessage.setOnClickListener {
            StrollEventTracker.reportClick(EventId.KX_STROLL_TOP_RIGHT_NOTICE_CLICK)
            StrollNoticeActivity.start(requireContext())
        }

        // 个人中心按钮
        binding.btnProfile.setOnClickListener {
            StrollEventTracker.reportClick(EventId.KX_STROLL_TOP_RIGHT_ICON_CLICK)
            // The profile opened here is the current user's own, built from appManager.user.uid.
            val profileLaunchConfig = StrollOwnerProfileLaunchConfig.create(appManager.user.uid)
            StrollUserProfileActivity.start(
                requireContext(),
                userId = profileLaunchConfig.userId,
                source = profileLaunchConfig.source
            )
        }

        binding.btnPublishMain.setOnClickListener {
            StrollEventTracker.reportClick(
                EventId.KX_STROLL_POST_ENTER_CLICK,
                mapOf("source" to "stroll_page")
            )
            StrollPublishActivity.start(requireContext())
        }
    }

    private fun isStrollNewGuideEnabled(): Boolean = appManager.config.dhidConfig.config.strollNewGuideEnable

    /**
     * Returns true only when the guide switch is on and the saved visit time is 0 or less, which
     * covers a user who has never had a visit saved.
     */
    private fun needShowNewbie(): Boolean {
        if (!isStrollNewGuideEnabled()) return false
        return getStrollPageEnterTime() <= 0L
    }

    private fun getStrollPageEnterTime(): Long {
        return SPUtil.getLong(
            SPUtil.SCENE.STROLL,
            IntentUtils.appendUid(KEY_STROLL_DAILY_RED_DOT_ENTER_DATE),
            0
        )
    }

    /**
     * Returns true when the guide switch is on and the last saved visit falls on a day other than
     * today.
     */
    private fun canShowDailyRedDot(): Boolean {
        if (!isStrollNewGuideEnabled()) return false
        val lastEnterTs = getStrollPageEnterTime()
        return !DateFormatUtils.isToday(lastEnterTs)
    }

    /**
     * Called on every onResume, so after the first resume the newbie check in onCreate is false
     * for later instances.
     */
    private fun saveStrollPageEnterTime() {
        SPUtil.saveValue(
            SPUtil.SCENE.STROLL,
            IntentUtils.appendUid(KEY_STROLL_DAILY_RED_DOT_ENTER_DATE),
            System.currentTimeMillis()
        )
    }

    /**
     * Runs in the fragment's lifecycleScope rather than the view's, because it starts in onCreate
     * before any view exists.
     */
    private fun requestOwnPosts() {
        lifecycleScope.launch {
            val result = profileRepository.getPosts(appManager.user.uid)
            if (result.isSuccess) {
                hasPublishedPost = result.getOrThrow().posts.isNotEmpty()
            }
            // A failed query counts as "no posts", so the guide can still open when the posts
            // cannot be fetched.
            if (result.isFailure) {
                hasPublishedPost = false
            }
            isOwnPostsQueryCompleted = true
            // If the fragment is not resumed yet, this call returns early and the later onResume
            // call shows the guide instead.
            tryShowNewbieGuide()
        }
    }

    private fun initViews() {
        // 初始化 ViewPager2
        viewPager = binding.viewPager
        pagerAdapter = DiscoverPagerAdapter(this)
        viewPager.adapter = pagerAdapter

        // 配置 ViewPager2
        viewPager.isUserInputEnabled = true
        // With two pages and a limit of 1, both the explore and the follow page are kept alive
        // next to the current one.
        viewPager.offscreenPageLimit = 1

        val initialMainTab = resolveInitialMainTab()
        val initialMainTabPosition = getMainTabPosition(initialMainTab)
        // The page-change callback is not registered yet, so the selected position has to be set
        // here by hand.
        updateSelectedPagePosition(initialMainTabPosition)
        viewPager.setCurrentItem(initialMainTabPosition, false)

        // 初始化主 Tab（两 Tab）
        mainTabLayout = binding.mainTabLayout
        mainTabLayout.selectedTab = initialMainTab

        // 初始化分类 Tab。初始保留布局占位，等真实分类筛选出来并完成布局后再显示。
        categoryTabLayout = binding.categoryTabLayout
        categoryTabLayout.setCategories(emptyList())
        categoryTabLayout.visibility = View.INVISIBLE
        binding.categoryDivider.visibility = View.INVISIBLE
        // Each bringToFront call puts its view on top of the previous ones, so the final stacking
        // from bottom to top is strip, divider, toolbar, progress card, publish button.
        categoryTabLayout.bringToFront()
        binding.categoryDivider.bringToFront()
        binding.toolbar.bringToFront()
        binding.publishProgressCard.root.bringToFront()
        // 消费点击，避免穿透到下方页面
        binding.publishProgressCard.root.setOnClickListener { }
        binding.btnPublishMain.bringToFront()
        binding.root.invalidate()
        binding.publishProgressCard.publishDelete.setOnClickListener {
            StrollPublishTaskManager.deleteLatestTask()
        }
        binding.publishProgressCard.publishRetry.setOnClickListener {
            val manager = StrollPublishTaskManager
            val latestTask = manager.queueState.value.latestTask
            // The tracker is reset for the latest task id before the retry; when there is no
            // latest task, only retryLatestTask runs.
            latestTask?.taskId?.let(publishToastTracker::resetForRetry)
            manager.retryLatestTask()
        }
        updateCategoryTabVisibility(selectedPagePosition)
        // Posted so it runs after the first layout; if the explore page view has not been created
        // yet, observedExploreFragment is null and this does nothing, leaving the bind to the
        // lifecycle callback.
        viewPager.post { bindCurrentExplorePageFragment() }
    }

    private fun initListeners() {
        // 主 Tab 切换
        mainTabLayout.setOnTabSelectedListener(object : StrollTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: StrollTabLayout.MainTab) {
                val position = when (tab) {
                    StrollTabLayout.MainTab.EXPLORE -> MAIN_TAB_POSITION_EXPLORE
                    StrollTabLayout.MainTab.FOLLOW -> MAIN_TAB_POSITION_FOLLOW
                }
                // Updating first lets leaving the follow page clear its temporary posts;
                // onPageSelected later repeats the same position, and a repeat clears nothing.
                updateSelectedPagePosition(position)
                viewPager.setCurrentItem(position, true)
            }
        })

        // ViewPager2 页面切换
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            // Fires for swipes and for programmatic setCurrentItem calls alike, keeping the tab
            // bar in step with the pager.
            override fun onPageSelected(position: Int) {
                updateSelectedPagePosition(position)
                mainTabLayout.selectedTab =
                    when (position) {
                        MAIN_TAB_POSITION_FOLLOW -> StrollTabLayout.MainTab.FOLLOW
                        else -> StrollTabLayout.MainTab.EXPLORE
                    }
                if (isExplorePagePosition(position)) {
                    bindCurrentExplorePageFragment()
                }
            }

            // Strip visibility is re-evaluated only once scrolling settles, so during a swipe the
            // strip keeps its previous state.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    updateCategoryTabVisibility(selectedPagePosition)
                }
            }
        }
        viewPager.registerOnPageChangeCallback(pageChangeCallback!!)

        // 分类 Tab 选择
        categoryTabLayout.setOnCategorySelectedListener(object : CategoryTabLayout.OnCategorySelectedListener {
            override fun onCategorySelected(category: Category) {
                // Ignored while no explore page is bound.
                observedExploreFragment?.setCurrentCategory(category)
            }
        })
    }

    private fun isExplorePagePosition(position: Int): Boolean = position == MAIN_TAB_POSITION_EXPLORE

    private fun isFollowPagePosition(position: Int): Boolean = position == MAIN_TAB_POSITION_FOLLOW

    private fun isCurrentMainTabSelected(): Boolean = true

    override fun onResume() {
        super.onResume()
        // The guide check uses the newbie state read in onCreate, because saving the enter time
        // below makes needShowNewbie() false from then on.
        tryShowNewbieGuide()
        saveStrollPageEnterTime()
        // Repaints from the cached count because the collector is paused while the view is below
        // STARTED.
        updateNoticeBadge(latestUnreadCount)
        syncCategoryTabStateOnResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.getInstance().unregister(this)
        childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        // The callback is removed before the binding is dropped; the pager itself is still
        // reachable through the lateinit field.
        pageChangeCallback?.let(viewPager::unregisterOnPageChangeCallback)
        // Cleared here as well as in the lifecycle callback, so a later bind after view recreation
        // is not skipped by the identity check.
        observedExploreFragment = null
        _binding = null
    }

    /**
     * Called both from the posts query coroutine and from onResume; the guide opens from whichever
     * call comes second once every condition holds. The returns inside the runCatching lambda
     * leave this whole function, and any exception thrown while starting the activity is
     * swallowed.
     */
    private fun tryShowNewbieGuide() {
        runCatching {
            if (hasHandledNewbieGuide) return
            if (!isResumed) return
            if (!isCurrentMainTabSelected()) return
            if (!isNewbieVisit) return
            if (!isOwnPostsQueryCompleted) return
            // A user who already has at least one post never sees the guide.
            if (hasPublishedPost) return
            hasHandledNewbieGuide = true
            StrollNewbieGuideActivity.start(requireContext())
        }
    }

    /**
     * Updates the cache and the view together, so the onResume repaint always uses the latest
     * value.
     */
    private fun updateNoticeBadge(unreadCount: Int) {
        latestUnreadCount = unreadCount
        binding.noticeBadge.setUnreadCount(unreadCount)
    }

    private fun observeUnreadCount() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so the
            // badge is only touched while the view is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                noticeViewModel.totalUnreadCount.collect { unreadCount ->
                    updateNoticeBadge(unreadCount)
                }
            }
        }
        // Called after the collector is launched; the collector itself only starts once the view
        // reaches STARTED.
        noticeViewModel.init()
    }

    private fun observePublishTaskState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each queue state emission re-renders the card from its latest task, with null
                // hiding it.
                StrollPublishTaskManager.queueState.collect { state ->
                    bindPublishProgressCard(state.latestTask)
                }
            }
        }
    }

    private fun observePublishTaskEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                StrollPublishTaskManager.events.collect { event ->
                    when (event) {
                        is StrollPublishTaskEvent.PublishSuccess -> {
                            handlePublishSuccessEvent(event)
                        }
                        is StrollPublishTaskEvent.PublishFailed -> {
                            handlePublishFailedEvent(event)
                        }
                        is StrollPublishTaskEvent.NetworkDisconnected -> {
                            // return@collect skips only this event; the collector keeps running
                            // for later events.
                            if (!publishToastTracker.shouldShowNetworkToast(event.taskId)) return@collect
                            CustomToast.makeCenterString(requireContext(), "网络连接断开，请检查网络设置", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * A task whose success was already handled makes markPublishSuccessHandled return false, so
     * the insert, the report and the toast run only the first time.
     */
    internal fun handlePublishSuccessEvent(event: StrollPublishTaskEvent.PublishSuccess) {
        if (!StrollPublishTaskManager.markPublishSuccessHandled(event.taskId)) {
            Log.d(TAG, "handlePublishSuccessEvent skipped duplicate taskId=${event.taskId}")
            return
        }
        val publishedPost = event.post.toPostItem()
        Log.d(
            TAG,
            "handlePublishSuccessEvent taskId=${event.taskId}, postId=${publishedPost.id}, selectedPagePosition=$selectedPagePosition"
        )
        insertPublishedPostIntoExploreRecommend(publishedPost)
        reportPublishSuccess(event.draft)
        // The tracker decides separately whether this task's success toast is shown.
        if (publishToastTracker.shouldShowSuccessToast(event.taskId)) {
            CustomToast.makeCenterString(requireContext(), "发布成功", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Inserts right away when an explore page with a live view exists; otherwise the post waits in
     * the pending list.
     */
    private fun insertPublishedPostIntoExploreRecommend(postItem: PostItem) {
        val exploreFragment = findExplorePageFragment()
        Log.d(
            TAG,
            "insertPublishedPostIntoExploreRecommend postId=${postItem.id}, exploreFragmentExists=${exploreFragment != null}, childFragments=${describeChildFragments()}"
        )
        if (exploreFragment == null) {
            upsertPendingPublishedPostForExplore(postItem)
            return
        }
        exploreFragment.insertPublishedPostIntoRecommend(postItem)
    }

    /**
     * Example: pending [A, B] plus a new B gives [A, B] with the newer B at the end; a new C gives
     * [A, B, C].
     */
    private fun upsertPendingPublishedPostForExplore(postItem: PostItem) {
        pendingPublishedPostsForExploreRecommend.removeAll { it.id == postItem.id }
        pendingPublishedPostsForExploreRecommend.add(postItem)
    }

    private fun applyPendingPublishedPostsToExploreRecommend(exploreFragment: ExplorePageFragment) {
        if (pendingPublishedPostsForExploreRecommend.isEmpty()) return
        // The list is copied and cleared before any insert, so each pending post is handed to the
        // explore page once.
        val pendingPosts = pendingPublishedPostsForExploreRecommend.toList()
        pendingPublishedPostsForExploreRecommend.clear()
        pendingPosts.forEach(exploreFragment::insertPublishedPostIntoRecommend)
    }

    private fun clearTemporaryPublishedPostsInFollowFeed() {
        val followFragment = findFollowPageFragment()
        Log.d(
            TAG,
            "clearTemporaryPublishedPostsInFollowFeed followFragmentExists=${followFragment != null}, childFragments=${describeChildFragments()}"
        )
        // Nothing is cleared when no follow page with a live view exists.
        followFragment?.clearSeenTemporaryPublishedPosts()
    }

    /**
     * Clears only on a move from the follow page to another page. Example: 1 to 0 clears; 0 to 0,
     * 0 to 1 and 1 to 1 do not.
     */
    private fun updateSelectedPagePosition(position: Int) {
        if (isFollowPagePosition(selectedPagePosition) && !isFollowPagePosition(position)) {
            clearTemporaryPublishedPostsInFollowFeed()
        }
        selectedPagePosition = position
    }

    /**
     * Used only to build log text describing each child fragment's class, tag, added state and
     * whether it has a view.
     */
    private fun describeChildFragments(): String {
        return childFragmentManager.fragments.joinToString(prefix = "[", postfix = "]") { fragment ->
            "${fragment.javaClass.simpleName}(tag=${fragment.tag},added=${fragment.isAdded},view=${fragment.view != null})"
        }
    }

    private fun handlePublishFailedEvent(event: StrollPublishTaskEvent.PublishFailed) {
        // The message comes from the event itself, shown only when the tracker allows a failure
        // toast for this task.
        if (!publishToastTracker.shouldShowFailureToast(event.taskId)) return
        CustomToast.makeCenterString(requireContext(), event.errorMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * Forwards back presses to the visible page when it is a BaseFragment; returns false when no
     * page with a view is found.
     */
    override fun onBackPressed(): Boolean {
        val currentFragment = findCurrentPageFragment() ?: return false
        return (currentFragment as? BaseFragment)?.onBackPressed() ?: false
    }

    private fun findCurrentPageFragment(): Fragment? {
        return when (selectedPagePosition) {
            MAIN_TAB_POSITION_FOLLOW -> findFollowPageFragment()
            MAIN_TAB_POSITION_EXPLORE -> findExplorePageFragment()
            else -> null
        }
    }

    private fun findFollowPageFragment(): FollowPageFragment? {
        // Matches only pages that are added and have a view, so a page whose view is destroyed is
        // treated as absent.
        return childFragmentManager.fragments.firstOrNull {
            it is FollowPageFragment && it.isAdded && it.view != null
        } as? FollowPageFragment
    }

    private fun findExplorePageFragment(): ExplorePageFragment? {
        return childFragmentManager.fragments.firstOrNull {
            it is ExplorePageFragment && it.isAdded && it.view != null
        } as? ExplorePageFragment
    }

    private fun bindCurrentExplorePageFragment() {
        val exploreFragment = observedExploreFragment ?: return
        bindExplorePageFragment(exploreFragment)
    }

    /**
     * Returns early when the view is gone or this page is already bound, so the strip, scroll
     * listener and category observer are attached once per explore page instance, and pending
     * posts are flushed only on that first bind.
     */
    private fun bindExplorePageFragment(exploreFragment: ExplorePageFragment) {
        val currentBinding = _binding ?: return
        if (observedExploreFragment === exploreFragment) return

        observedExploreFragment = exploreFragment
        exploreFragment.setCategoryTabLayout(currentBinding.categoryTabLayout)
        exploreFragment.setOnCategoryListScrollListener(object : ExplorePageFragment.OnCategoryListScrollListener {
            override fun onCategoryListScroll(collapseOffset: Int) {
                updateCategoryTabCollapseOffset(collapseOffset)
            }
        })
        syncCategoryTabInset(currentBinding, exploreFragment)
        // The callback can run after this view is destroyed, so it reads _binding and stops when
        // it is null.
        exploreFragment.observeCategories { categories ->
            val binding = _binding ?: return@observeCategories
            binding.categoryTabLayout.setCategories(categories)
            // Example: categories [Recommend] gives false and a hidden strip; [Recommend, Food]
            // gives true.
            shouldShowExploreCategoryTab = categories.size > 1
            syncCategoryTabInset(binding, exploreFragment)
            updateCategoryTabVisibility(selectedPagePosition)
        }
        applyPendingPublishedPostsToExploreRecommend(exploreFragment)
    }

    /**
     * While the strip is meant to show, it is made INVISIBLE until the posted block has measured
     * it, then the explore page gets the strip height as its top inset (0 when the strip is not
     * shown) and the strip is marked ready.
     */
    private fun syncCategoryTabInset(binding: FragmentStrollBinding, exploreFragment: ExplorePageFragment) {
        if (shouldShowExploreCategoryTab) {
            binding.categoryTabLayout.visibility = View.INVISIBLE
            binding.categoryDivider.visibility = View.INVISIBLE
        }
        binding.categoryTabLayout.post {
            val latestBinding = _binding ?: return@post
            exploreFragment.categoryTabOverlayInset =
                if (shouldShowExploreCategoryTab) getCategoryTabOverlayHeight(latestBinding) else 0
            isCategoryTabReady = true
            if (isExplorePagePosition(selectedPagePosition)) {
                // Applies the explore page's current offset at once so the strip matches how far
                // the list has already scrolled.
                updateCategoryTabCollapseOffset(exploreFragment.getCurrentCategoryTabCollapseOffset())
            }
        }
    }

    /**
     * Posted so it runs after the resumed layout pass; it rebinds the explore page and
     * re-evaluates visibility for the current page.
     */
    private fun syncCategoryTabStateOnResume() {
        val currentBinding = _binding ?: return
        currentBinding.categoryTabLayout.post {
            if (_binding == null) return@post
            bindCurrentExplorePageFragment()
            updateCategoryTabVisibility(selectedPagePosition)
        }
    }

    /**
     * Three outcomes: follow page or too few categories hides the strip and resets its shift; a
     * strip that is not ready stays INVISIBLE; otherwise the collapse offset sets both position
     * and visibility.
     */
    private fun updateCategoryTabVisibility(position: Int) {
        val isExplore = isExplorePagePosition(position)
        if (!isExplore) {
            categoryTabLayout.visibility = View.GONE
            binding.categoryDivider.visibility = View.GONE
            categoryTabLayout.translationY = 0f
            binding.categoryDivider.translationY = 0f
            return
        }

        if (!shouldShowExploreCategoryTab) {
            categoryTabLayout.visibility = View.GONE
            binding.categoryDivider.visibility = View.GONE
            categoryTabLayout.translationY = 0f
            binding.categoryDivider.translationY = 0f
            return
        }

        if (!isCategoryTabReady) {
            categoryTabLayout.visibility = View.INVISIBLE
            binding.categoryDivider.visibility = View.INVISIBLE
            return
        }

        // With no bound explore page, the offset falls back to the full overlay height, which
        // collapses the strip to INVISIBLE.
        updateCategoryTabCollapseOffset(
            observedExploreFragment?.getCurrentCategoryTabCollapseOffset() ?: getCategoryTabOverlayHeight(binding)
        )
    }

    /**
     * Example with a 120 px overlay: offset 50 leaves the strip visible and shifted up 50; offset
     * 200 is clamped to 120 and hides it; offset -10 becomes 0 and shows it unshifted.
     */
    private fun updateCategoryTabCollapseOffset(collapseOffset: Int) {
        val currentBinding = _binding ?: return
        if (!isExplorePagePosition(selectedPagePosition)) return

        val overlayHeight = getCategoryTabOverlayHeight(currentBinding)
        // Before layout, the divider and toolbar bottoms give 0 here, so nothing is changed.
        if (overlayHeight <= 0) return

        val safeOffset = collapseOffset.coerceIn(0, overlayHeight)
        currentBinding.categoryTabLayout.visibility = if (safeOffset >= overlayHeight) View.INVISIBLE else View.VISIBLE
        currentBinding.categoryDivider.visibility = if (safeOffset >= overlayHeight) View.INVISIBLE else View.VISIBLE
        currentBinding.categoryTabLayout.translationY = -safeOffset.toFloat()
        currentBinding.categoryDivider.translationY = -safeOffset.toFloat()
    }

    private fun getCategoryTabOverlayHeight(binding: FragmentStrollBinding): Int {
        // The height of the strip plus divider below the toolbar. Example: toolbar bottom 195 and
        // divider bottom 315 give 120; a negative difference becomes 0.
        return (binding.categoryDivider.bottom - binding.toolbar.bottom).coerceAtLeast(0)
    }

    private fun getMainTabPosition(tab: StrollTabLayout.MainTab): Int {
        return when (tab) {
            StrollTabLayout.MainTab.EXPLORE -> MAIN_TAB_POSITION_EXPLORE
            StrollTabLayout.MainTab.FOLLOW -> MAIN_TAB_POSITION_FOLLOW
        }
    }

    private fun resolveInitialMainTab(): StrollTabLayout.MainTab {
        val tabName = arguments?.getString(ARG_INITIAL_MAIN_TAB) ?: return StrollTabLayout.MainTab.EXPLORE
        // valueOf throws on an unknown name; runCatching turns that into EXPLORE.
        return runCatching {
            StrollTabLayout.MainTab.valueOf(tabName)
        }.getOrDefault(StrollTabLayout.MainTab.EXPLORE)
    }

    private fun reportPublishSuccess(draft: StrollPublishDraft) {
        // A first media item whose mimeType is 1 reports "video"; any other value, or an empty
        // media list, reports "image".
        val mediaType = when (draft.mediaList.firstOrNull()?.mimeType) {
            1 -> "video"
            else -> "image"
        }
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_POST_PUBLISH_SUCCESS,
            mapOf("media_type" to mediaType)
        )
    }

    private fun shouldShowBackButton(): Boolean {
        return arguments?.getBoolean(ARG_SHOW_BACK_BUTTON, false) == true
    }

    /**
     * Delivered on the main thread, and only between onViewCreated and onDestroyView, while this
     * fragment is registered on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchToExploreTab(event: StrollSwitchToExploreTabEvent) {
        selectExploreTab()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchToFollowTab(event: StrollSwitchToFollowTabEvent) {
        selectFollowTab()
    }

    /**
     * Returns when there is no view. Otherwise it jumps without animation, binds the explore page
     * if one is already observed, switches it to its recommend category and shows or hides the
     * strip for the explore page.
     */
    fun selectExploreTab() {
        val currentBinding = _binding ?: return
        updateSelectedPagePosition(MAIN_TAB_POSITION_EXPLORE)
        currentBinding.mainTabLayout.selectedTab = StrollTabLayout.MainTab.EXPLORE
        currentBinding.viewPager.setCurrentItem(MAIN_TAB_POSITION_EXPLORE, false)
        bindCurrentExplorePageFragment()
        observedExploreFragment?.setCurrentRecommendCategory()
        updateCategoryTabVisibility(MAIN_TAB_POSITION_EXPLORE)
    }

    /**
     * Returns when there is no view; the strip is hidden because the follow page never shows it.
     */
    fun selectFollowTab() {
        val currentBinding = _binding ?: return
        updateSelectedPagePosition(MAIN_TAB_POSITION_FOLLOW)
        currentBinding.mainTabLayout.selectedTab = StrollTabLayout.MainTab.FOLLOW
        currentBinding.viewPager.setCurrentItem(MAIN_TAB_POSITION_FOLLOW, false)
        updateCategoryTabVisibility(MAIN_TAB_POSITION_FOLLOW)
    }

    /**
     * Uses the checked binding getter, so it must run while the view exists, as it does from the
     * view-scoped queue-state collector.
     */
    internal fun bindPublishProgressCard(task: StrollPublishTaskState?) {
        val cardBinding = binding.publishProgressCard
        if (task == null) {
            cardBinding.root.visibility = View.GONE
            return
        }

        cardBinding.root.visibility = View.VISIBLE
        // Example: SUCCESS with progress 40 shows 100; RUNNING with 130 shows 100; RUNNING with -5
        // shows 0.
        val progress = if (task.status == StrollPublishTaskStatus.SUCCESS) 100 else task.progress.coerceIn(0, 100)
        val isSuccess = task.status == StrollPublishTaskStatus.SUCCESS
        val isFailed = task.status == StrollPublishTaskStatus.FAILED
        // NETWORK_PROBLEM shows the same uploading text as RUNNING, and REMOVED shows empty text.
        val statusText = when (task.status) {
            StrollPublishTaskStatus.QUEUED -> "等待发送"
            StrollPublishTaskStatus.RUNNING,
            StrollPublishTaskStatus.NETWORK_PROBLEM -> "正在上传中"
            StrollPublishTaskStatus.SUCCESS -> "发布成功"
            StrollPublishTaskStatus.FAILED -> "帖子发送失败"
            StrollPublishTaskStatus.REMOVED -> ""
        }

        cardBinding.publishStatusText.text = statusText
        cardBinding.publishProgressBar.visibility = if (isFailed) View.GONE else View.VISIBLE
        cardBinding.publishProgressBar.progress = progress
        cardBinding.publishPreviewProgress.text = "$progress%"
        cardBinding.publishPreviewProgress.visibility = if (isSuccess || isFailed) View.GONE else View.VISIBLE
        cardBinding.publishPreviewMask.visibility = View.VISIBLE
        cardBinding.publishSuccessIcon.visibility = if (isSuccess) View.VISIBLE else View.GONE
        cardBinding.publishFailureIcon.visibility = if (isFailed) View.VISIBLE else View.GONE
        cardBinding.publishActions.visibility = if (isFailed) View.VISIBLE else View.GONE
        // The preview is center-cropped, then given rounded corners of 6.
        ImageLoader2.with(this)
            .load(task.draft.previewPath)
            .transform(MultiTransformation(CenterCrop(), RoundCornerTransform(6)))
            .into(cardBinding.publishPreview)

        if (task.status == StrollPublishTaskStatus.SUCCESS) {
            // Requested on each SUCCESS render; what repeated requests do is up to the task
            // manager.
            StrollPublishTaskManager.scheduleSuccessDismiss(task.taskId)
        }
    }

    /**
     * Pages are created by position only; index 0 and 1 must stay in step with the
     * MAIN_TAB_POSITION constants.
     */
    inner class DiscoverPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        private val fragments = mutableMapOf<Int, Fragment>()

        /**
         * Fixed at two pages, so createFragment receives only 0 or 1 and the exception branch is
         * there only for other values.
         */
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            val fragment = when (position) {
                MAIN_TAB_POSITION_EXPLORE -> ExplorePageFragment.newInstance()
                MAIN_TAB_POSITION_FOLLOW -> FollowPageFragment.newInstance()
                else -> throw IllegalArgumentException("Invalid position: $position")
            }
            Log.d(TAG, "DiscoverPagerAdapter.createFragment position=$position, fragment=${fragment.javaClass.simpleName}")
            return fragment
        }
    }
}
