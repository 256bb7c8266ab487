/*
 * A full-screen vertical feed of story cards for one StoryFromType tab, paged with a ViewPager2
 * inside a pull-to-refresh layout. Refresh and load-more calls go to StoryDataManager on the IO
 * dispatcher, but their results reach the pager only through the LiveData observed in
 * initLiveData, which feeds updateData. The flags isRefreshing, isLoadingMore and loadEnd are
 * shared between these coroutines, the page callback and updateData. EventBus events for reports,
 * deletes, publishes, ads and teenager mode edit the same data or the adapter. storyFromType and
 * the ad helper must be set before onCreate and initLoad run, because both are read there.
 */
package com.jaltabex.lxy.story.list

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.view.draw.StoryDiscoverAdDrawHelper
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.AppEventBus
import com.jaltabex.lxy.eventbus.TeenagerModeChangeEvent
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.card.StoryVideoPlayerHelper
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryCardType
import com.jaltabex.lxy.story.data.StoryDataManager
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.data.StoryLoadType
import com.jaltabex.lxy.story.data.eventLoadError
import com.jaltabex.lxy.story.data.eventLoadSuccess
import com.jaltabex.lxy.story.event.StoryDeleteEvent
import com.jaltabex.lxy.story.event.StoryDrawAdEvent
import com.jaltabex.lxy.story.event.StoryPublishEvent
import com.jaltabex.lxy.story.event.StoryReportEvent
import com.jaltabex.lxy.story.event.StoryTitleBarEvent
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.StateView
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ToastHelper
import kotlin.math.abs

class StoryFragment : BaseFragment() {

    companion object {
        //自动刷新时长
        private const val AUTO_REFRESH_DURATION: Long =
            10 * 60 * 1000L           // 10分钟刷新

        /**
         * The Bundle stays empty and storyFromType is not in it, so callers set the property on
         * the returned instance before onCreate reads it.
         */
        fun newInstance(): StoryFragment {
            val args = Bundle()
            val fragment = StoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var rootView: View

    //广告管理类
    private var adDrawHelper: StoryDiscoverAdDrawHelper? = null

    /**
     * Read in onCreate, initLiveData, the adapter constructor and every load call; a change after
     * init leaves the observer and adapter on the old type.
     */
    var storyFromType = StoryFromType.Recommend

    /**
     * These three getters call findViewById on each access, so they work only after onCreateView
     * has assigned the lateinit rootView.
     */
    private val mRefreshLayout: SmartRefreshLayout
        get() = rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    private val mViewPager: ViewPager2
        get() = rootView.findViewById<ViewPager2>(R.id.story_viewpager)
    private val mStateView: StateView
        get() = rootView.findViewById<StateView>(R.id.state_view)
    /**
     * True from SCROLL_STATE_DRAGGING until SCROLL_STATE_IDLE, so it marks swipes made by the
     * user's finger.
     */
    private var manualDragging = false
    /**
     * Last selected page; used to tell scroll direction and to gate onStoryDrawAdEvent to the
     * first page.
     */
    private var currentPosition = 0

    private var onResumeTime = 0L

    private var mPagerAdapter: StoryPagerAdapter? = null

    private var onRefreshPercent: ((Float) -> Unit)? = null


    /**
     * With a null adapter the comparison is false, so the state falls back to NORMAL rather than
     * EMPTY.
     */
    private fun checkEmpty() {
        mStateView.state =
            if (mPagerAdapter?.list?.isEmpty() == true) PageState.State.EMPTY else PageState.State.NORMAL
    }

    /**
     * Shown only on non-Recommend tabs, after a load-more came back empty and the page is the last
     * one, e.g. position 4 of a 5-item list.
     */
    private fun endToast(position: Int) {
        if (storyFromType == StoryFromType.Recommend) {
            return
        }
        if (loadEnd && position == mPagerAdapter?.list?.lastIndex) {
            ToastHelper.makeText(requireContext(), "已到底了", Toast.LENGTH_SHORT).show()
        }
    }

    private fun initAd() {
    }

    /**
     * Set true when a load-more returns no items; refreshData and loadMoreData reset it to false
     * before loading.
     */
    var loadEnd = false

    /**
     * The observers are bound to viewLifecycleOwner, so they stop with the view. For any other
     * type no observer is registered, and loaded data does not reach the adapter through this
     * path.
     */
    private fun initLiveData() {
        when (storyFromType) {
            StoryFromType.Recommend -> {
                StoryDataManager.liveDataRecommendList.observe(viewLifecycleOwner) { stories ->
                    updateData(stories.orEmpty())
                }
            }

            StoryFromType.Friend -> {
                StoryDataManager.liveDataFriendList.observe(viewLifecycleOwner) { stories ->
                    updateData(stories.orEmpty())
                }
            }

            StoryFromType.Follow -> {
                StoryDataManager.liveDataFollowList.observe(viewLifecycleOwner) { stories ->
                    updateData(stories.orEmpty())
                }
            }

            else -> {

            }
        }
    }

    /**
     * Load-more starts disabled; loadMoreData turns the footer on only after an empty result or a
     * failure, so the user can pull it to run pullLoadMore.
     */
    private fun initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true)
        //自定义逻辑，显式关闭
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setOnRefreshListener {
            refreshData()
        }
        mRefreshLayout.setOnLoadMoreListener {
            pullLoadMore()
        }

        mRefreshLayout.setRefreshHeader(StoryPullRefreshHeader(requireContext()).also { header ->
            header.setOnMovePercentListener { percent ->
                onRefreshPercent?.invoke(percent)
            }
        })
        mRefreshLayout.setRefreshFooter(StoryPullRefreshFooter(requireContext()))
    }

    /**
     * Automatic load-more, run from onPageSelected. It continues only when the current page is the
     * last one, e.g. curIndex 5 in a 6-item list, not curIndex 4. lastVersion is the version of
     * the last Normal card, skipping other card types, or 0 when there is none.
     */
    private fun loadMoreData() {
        val list = mPagerAdapter?.list ?: emptyList()
        val curIndex = mViewPager.getCurrentItem()
        val lastVersion =
            list.findLast { it.cardType == StoryCardType.Normal }?.version ?: 0L

        if (list.isEmpty() || curIndex < 0 || curIndex >= list.size) {
            return
        }

        if (curIndex != list.size - 1) {
            //没有到最后一个
            return
        }
        if (isLoadingMore) {
            return
        }
        // Blocks a second automatic load while one runs; it is cleared after the coroutine, on
        // success or CodesException.
        isLoadingMore = true
        loadEnd = false
        mRefreshLayout.finishLoadMore()
        mRefreshLayout.setEnableLoadMore(false)
        // The returned list is used only for its size; the new cards arrive through the LiveData
        // observer.
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val result =
                        StoryDataManager.loadMore(lastVersion = lastVersion, storyFromType = storyFromType)
                    loadEnd = result.isEmpty()
                    eventLoadSuccess(
                        storyFromType = storyFromType,
                        loadType = StoryLoadType.loadMore,
                        count = result.size
                    )
                }
                endToast(mViewPager.currentItem)
                // After an empty result the footer is enabled, letting the user pull to try again.
                if (loadEnd) {
                    mRefreshLayout.setEnableLoadMore(true)
                }
            } catch (e: CodesException) {
                // A null or empty exception message falls back to the generic network error
                // string.
                val errorText = if (TextUtils.isEmpty(e.message)) {
                    getString(com.jaltabex.lxy.uikit.R.string.toast_net_err)
                } else {
                    e.message!!
                }
                toastMsg(errorText)
                eventLoadError(
                    storyFromType = storyFromType,
                    loadType = StoryLoadType.loadMore,
                    e = e
                )
                // Re-enabled after a failure so the footer pull can retry.
                mRefreshLayout.setEnableLoadMore(true)
            }
            isLoadingMore = false
        }
    }

    /**
     * Load-more started by pulling the footer. Unlike loadMoreData it does not check the page or
     * isLoadingMore. When items come back it disables the footer and moves one page forward.
     */
    private fun pullLoadMore() {
        val list = mPagerAdapter?.list ?: emptyList()
        val curIndex = mViewPager.getCurrentItem()
        val lastVersion =
            list.findLast { it.cardType == StoryCardType.Normal }?.version ?: 0L
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val result =
                        StoryDataManager.loadMore(lastVersion = lastVersion, storyFromType = storyFromType)
                    loadEnd = result.isEmpty()
                    eventLoadSuccess(
                        storyFromType = storyFromType,
                        loadType = StoryLoadType.loadMore,
                        count = result.size
                    )
                }
                endToast(mViewPager.currentItem)
                mRefreshLayout.finishLoadMore()
                if (!loadEnd) {
                    mRefreshLayout.setEnableLoadMore(false)
                    // The list is read again inside the delayed block, so the pager moves only if
                    // the new items are there after 200 ms. E.g. curIndex 5 and a list grown to 9
                    // (lastIndex 8 ≥ 6) moves to page 6.
                    mViewPager.postDelayed({
                        val freshList = mPagerAdapter?.list ?: emptyList()
                        val freshLastIndex = freshList.lastIndex
                        if (freshLastIndex >= (curIndex + 1)) {
                            mViewPager.setCurrentItem(curIndex + 1)
                        }
                    }, 200)
                }
            } catch (e: CodesException) {
                mRefreshLayout.finishLoadMore()
                val errorText = if (TextUtils.isEmpty(e.message)) {
                    getString(com.jaltabex.lxy.uikit.R.string.toast_net_err)
                } else {
                    e.message!!
                }
                toastMsg(errorText)
                eventLoadError(
                    storyFromType = storyFromType,
                    loadType = StoryLoadType.loadMore,
                    e = e
                )
            }
        }
    }

    /**
     * Uses the application context instead of requireContext, so it does not need the fragment to
     * be attached.
     */
    private fun toastMsg(err: String) {
        ToastHelper.makeText(getApplicationContext(getAppShared()), err, Toast.LENGTH_SHORT).show()
    }

    /**
     * Also read by updateData to choose the reset path while a refresh is running.
     */
    private var isRefreshing = false
    private var isLoadingMore = false

    /**
     * While a refresh is in progress, the adapter drops its ad cache, takes the new list and
     * re-checks ads from position 0. Otherwise the list is only replaced.
     */
    private fun updateData(data: List<StoryCardData>) {
        mPagerAdapter?.apply {
            if (isRefreshing) {
                this.resetAdCache()
                this.updateData(data)
                this.checkAddAd(0)
            } else {
                this.updateData(data)
            }
        }
    }

    /**
     * Set when a refresh starts and on each scroll state change. 0 means it was never set, and
     * onResume then skips the auto-refresh.
     */
    private var lastLiveTime = 0L

    /**
     * Order matters: the adapter must exist before initLiveData, because updateData works only
     * through mPagerAdapter. The final refreshData starts the first load.
     */
    fun init() {
        mViewPager.setOffscreenPageLimit(1)
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        manualDragging = true
                    }

                    ViewPager2.SCROLL_STATE_IDLE -> {
                        manualDragging = false
                    }

                    else -> {

                    }
                }
                // Every scroll state change counts as activity for the auto-refresh timer.
                lastLiveTime = CurrentTime.millis
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                //停用
                mRefreshLayout.finishLoadMore()
                mRefreshLayout.setEnableLoadMore(false)
                loadMoreData()
                endToast(position)
                //检查广告添加
                mPagerAdapter?.checkAddAd(position)
                // E.g. moving from page 2 to 3 yields "up", from 3 to 2 "down", and reselecting
                // the same page "".
                val result = when {
                    position > currentPosition -> {
                        "up"
                    }

                    position < currentPosition -> {
                        "down"
                    }

                    else -> {
                        ""
                    }
                }
                currentPosition = position
                if (result.isNotEmpty()) {
                    if (manualDragging) {
                    }
                }
            }
        })

        // The adapter receives adDrawHelper as it is now, so setAdDrawerHelper must be called
        // before initLoad.
        mPagerAdapter = StoryPagerAdapter(
            fragmentManager = childFragmentManager,
            lifecycle = lifecycle,
            fromType = storyFromType,
            viewPager = mViewPager,
            adDrawHelper = adDrawHelper
        )
        mViewPager.setAdapter(mPagerAdapter)

        // A tap on the state text retries only when the view shows ERROR.
        mStateView.findViewById<View>(com.jaltabex.lxy.uikit.R.id.tv_moments_load_state_text).setOnClickListener {
            if (mStateView.state == PageState.State.ERROR) refreshData()
        }
        initRefreshLayout()
        initLiveData()
        refreshData()
    }

    /**
     * init reads the views through rootView, so this must run after onCreateView.
     */
    override fun initLoad() {
        super.initLoad()
        StoryVideoPlayerHelper.checkInit()
        initAd()
        init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdConfigManager.canUpdateStoryDiscoverDrawConfig = false
        // The page name follows storyFromType, and any other type is reported as the recommend
        // page.
        getAppManager().monitor.event.pageShowTime(
            this, when (storyFromType) {
                StoryFromType.Recommend -> PageName.STORY_RECOMMEND
                StoryFromType.Friend -> PageName.STORY_FRIEND
                StoryFromType.Follow -> PageName.STORY_FOLLOW
                else -> PageName.STORY_RECOMMEND
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        AppEventBus.getInstance().register(this)
        rootView = inflater.inflate(R.layout.fragment_story, container, false)
        mStateView.setTextColor(resources.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F15))
        return rootView
    }

    override fun onDestroy() {
        StoryVideoPlayerHelper.onDestroy()
        AppEventBus.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        StoryVideoPlayerHelper.checkInit()
        // E.g. 660,000 ms since lastLiveTime exceeds 600,000 and triggers a refresh. abs makes a
        // clock moved backward count as elapsed time as well.
        if (lastLiveTime != 0L && abs(CurrentTime.millis - lastLiveTime) > AUTO_REFRESH_DURATION) {
            refreshData()
        }

        // When the helper reports disabled, ads are cleared from both the adapter and the helper.
        // A null helper makes the comparison false, so nothing is cleared.
        if (adDrawHelper?.isEnable() == false) {
            mPagerAdapter?.clearAd()
            adDrawHelper?.clearAd()
        }
        onResumeTime = CurrentTime.millis
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryReportEvent(event: StoryReportEvent) {
        // The item is removed from the data manager for this tab. checkEmpty then reads the
        // adapter list right away.
        StoryDataManager.removeItem(
            event.storyId, storyFromType
        )
        checkEmpty()
    }

    /**
     * Ad更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryDrawAdEvent(event: StoryDrawAdEvent) {
        // Ads are inserted only while resumed, on the first page, and when the adapter holds at
        // least one card.
        if (!isResumed) {
            return
        }
        if (currentPosition != 0) {
            return
        }
        if (mPagerAdapter == null) {
            return
        }
        if (mPagerAdapter?.list?.isNotEmpty() != true) {
            //当前没有数据
            return
        }
        mPagerAdapter?.checkAddAd(currentPos = currentPosition)
    }


    /**
     * 发布动态，更新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryPublishEvent(event: StoryPublishEvent) {
        // On the Friend tab the new story goes to the head of the data, and after 500 ms the pager
        // jumps to page 0 to show it.
        if (storyFromType != StoryFromType.Friend) {
            //只有朋友可以滑动到指定位置
            return
        }
        event.story?.apply {
            StoryDataManager.addFirstItem(this, storyFromType = storyFromType)
        }
        mViewPager.postDelayed({
            scrollToTop()
        }, 500)
    }


    /**
     * 点赞，评论，点踩，分享，其它的实体更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryTitleBarEvent(event: StoryTitleBarEvent) {
    }


    /**
     * Only one refresh runs at a time. LOADING is shown only when the list is empty. A result with
     * items sets NORMAL, and an empty one goes through checkEmpty. On CodesException the user gets
     * a toast, and ERROR is shown only if no cards remain. finishRefresh and clearing isRefreshing
     * run after both the success path and the caught failure.
     */
    fun refreshData() {
        if (isRefreshing) {
            return
        }
        isRefreshing = true
        loadEnd = false
        mRefreshLayout.finishLoadMore()
        mRefreshLayout.setEnableLoadMore(false)
        lastLiveTime = CurrentTime.millis
        lifecycleScope.launch {
            try {
                if (mPagerAdapter?.list?.isEmpty() == true) {
                    mStateView.state = PageState.State.LOADING
                }
                // The pager jumps to the first page without animation before fetching, so the
                // refreshed list is shown from its start.
                mViewPager.setCurrentItem(0, false)
                var result = emptyList<StoryCardData>()
                withContext(Dispatchers.IO) {
                    result = StoryDataManager.refresh(storyFromType)
                    eventLoadSuccess(
                        storyFromType = storyFromType,
                        loadType = StoryLoadType.refresh,
                        count = result.size
                    )
                }
                if (result.isEmpty()) {
                    checkEmpty()
                } else {
                    mStateView.state = PageState.State.NORMAL
                }
            } catch (e: CodesException) {
                eventLoadError(
                    storyFromType = storyFromType,
                    loadType = StoryLoadType.refresh,
                    e = e
                )
                val errorText = if (TextUtils.isEmpty(e.message)) {
                    getString(com.jaltabex.lxy.uikit.R.string.toast_net_err)
                } else {
                    e.message!!
                }
                toastMsg(errorText)
                if (mPagerAdapter?.list?.isEmpty() == true) {
                    mStateView.state = PageState.State.ERROR
                }
            }
            mRefreshLayout.finishRefresh()
            isRefreshing = false
        }
    }

    fun scrollToTop() {
        mViewPager.setCurrentItem(0, false)
    }

    fun setAdDrawerHelper(adDrawHelper: StoryDiscoverAdDrawHelper) {
        this.adDrawHelper = adDrawHelper
    }

    fun setOnRefreshPercentChangeListener(onPercent: (Float) -> Unit) {
        onRefreshPercent = onPercent
    }

    /** The same listener in property form, for pager adapters that assign it. */
    var onRefreshPercentChangeListener: ((Float) -> Unit)?
        get() = onRefreshPercent
        /**
         * A property setter would have the same JVM signature as
         * setOnRefreshPercentChangeListener, so it gets a different JVM name.
         */
        @JvmName("setOnRefreshPercentChangeListenerOrNull")
        set(value) {
            onRefreshPercent = value
        }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveTeenagerModeChangeEvent(event: TeenagerModeChangeEvent?) {
        // When teenager mode is off and the ad helper is enabled but empty, the adapter is
        // reloaded from the data manager's origin list for this tab.
        if (!getAppManager().teenagerMode.isOpen()) {
            if (adDrawHelper?.isEnable() == true && adDrawHelper?.isEmpty() == true) {
                updateData(StoryDataManager.getOriginDataList(storyFromType = storyFromType))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryDeleteEvent(event: StoryDeleteEvent) {
        // Handled like a report: the item is removed for this tab, then the empty state is
        // re-checked.
        StoryDataManager.removeItem(event.storyId, storyFromType)
        checkEmpty()
    }

}
