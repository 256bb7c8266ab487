/*
 * Shows a pull-to-refresh, paged list of recommended users, groups, expose cards and feed ads. The
 * list is driven by LiveData from WantVM, with a swipeable top banner, a greet bar and a toolbar
 * filter menu. onCreate records the entry source, then builds the toolbar, the views and the
 * observers, and only then starts the first refresh and ad load. Scroll callbacks trigger
 * load-more and batched exposure reports. Three activity-result launchers and two event-bus
 * subscriptions send their outcomes back into the view model. The event bus is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.jaltabex.lxy.contacts.recommend.want

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.util.fastJoinToString
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jaltabex.compose.ui.LoadDataState
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.adkit.view.inter.InsertScreenAdLoadManager
import com.jaltabex.lxy.adkit.view.inter.WantMeetInterstitialHelper
import com.jaltabex.lxy.config.WantMeetTitleFormatter
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.R as ContactsR
import com.jaltabex.lxy.contacts.WantMeetGreetContactActivity
import com.jaltabex.lxy.contacts.hobby.HobbiesTagActivity
import com.jaltabex.lxy.contacts.improve.ImproveProfileActivity
import com.jaltabex.lxy.contacts.recommend.want.bean.WanMeetTopBarTag
import com.jaltabex.lxy.contacts.recommend.want.bean.WantMeetTopBarItem
import com.jaltabex.lxy.contacts.recommend.want.bean.WantToMeetItem
import com.jaltabex.lxy.contacts.recommend.want.event.WantMeetExposeExpiredEvent
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.contacts.widget.ContactRequestGreetBar
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.StatusChangedEvent
import com.jaltabex.lxy.glide.utils.WebpLoader
import com.jaltabex.lxy.mbti.MbtiChatActivity
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.trade.expose.ExposeCardActivity
import com.jaltabex.lxy.trade.expose.ExposeCardType
import com.jaltabex.lxy.trade.expose.bean.ExposeData
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.indicator.IndicatorView
import com.jaltabex.lxy.uikit.listui.list.BaseRecyclerView
import com.jaltabex.lxy.uikit.listui.list.ListItemShowHelper
import com.jaltabex.lxy.uikit.listui.list.ListItemShowListener
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.PullRefreshLoadFooter
import com.jaltabex.lxy.uikit.listui.widget.StateView
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.lxy.vip.VipBiz
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.jvm.whenTrue
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast
import unnamed.DisplayUtils2
import unnamed.FeedAdHelper
import unnamed.FeedAdRenderer
import unnamed.FeedLoadListener

class WantMeetActivity : BaseActionBarActivity() {
    private val viewModel: WantVM by viewModels()

    /**
     * Calls the inherited initToolbar overload that takes an Int, not the private no-argument
     * initToolbar further down, which configures this toolbar.
     */
    private val mToolbar: Toolbar by lazy { initToolbar(-1) }
    private val mTitleView: TextView by lazy { findViewById(R.id.actionbar_title) }
    private val mActionView: View by lazy { findViewById(R.id.action_view) }
    private val mActionGender: ImageView by lazy { findViewById(R.id.actionbar_gender) }
    private val mActionMore: View by lazy { findViewById(R.id.action_more) }
    private val mActionMoreRed: View by lazy { findViewById(R.id.action_more_red) }
    /**
     * Tapping the state view (loading, error or empty) re-requests data with the same argument as
     * the first load in onCreate.
     */
    private val stateView: StateView by lazy { findViewById<StateView>(ContactsR.id.state_view).apply { setOnClickListener { viewModel.refreshData(true) } } }
    private val mPlacementActionView: ImageView by lazy { findViewById(R.id.action_placement) }
    private val mPlacementCardCountView: TextView by lazy { findViewById(R.id.placement_card_count) }
    /**
     * With the item animator set to null, no change animations run when updateData replaces the
     * list.
     */
    private val mRecyclerView: BaseRecyclerView by lazy { findViewById<BaseRecyclerView>(ContactsR.id.want_meet_list).apply { itemAnimator = null } }
    private val mSmartRefreshLayout: SmartRefreshLayout by lazy { findViewById(ContactsR.id.refresh_layout) }
    private val topViewPager: ViewPager2 by lazy { findViewById(ContactsR.id.top_viewpager) }
    private val topIndicator: IndicatorView by lazy { findViewById(ContactsR.id.top_indicator) }
    private val mGreetArea: ContactRequestGreetBar by lazy { findViewById(ContactsR.id.greeting_area) }

    /**
     * Registered as a field initializer because AndroidX requires launchers to be registered
     * before the activity is started. Only a RESULT_OK return from the MBTI page hides the MBTI
     * guide.
     */
    private val mbtiLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            viewModel.hideMbtiGuide()
        }
    }

    private val exposeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // A cancelled result, or one without an intent, leaves the list untouched.
        if (it.resultCode != RESULT_OK || it.data == null) {
            return@registerForActivityResult
        }
        // The cast to ExposeData throws if the extra is missing or has another type. runCatching
        // swallows that failure, so such a result is ignored.
        runCatching {
            val serializableExtra =
                it.data?.getSerializableExtra("extra_key_expose_data") as ExposeData
            // Only a true return from updateExposeItem scrolls the list. The scroll to the top is
            // posted 100 ms later on the list's handler instead of running immediately.
            viewModel.updateExposeItem(serializableExtra).whenTrue {
                mRecyclerView.postDelayed({
                    mRecyclerView.scrollToPosition(0)
                }, 100)
            }
        }
    }

    /**
     * Reacts only when the detail page returns RESULT_OK with has_request_friend set to true.
     */
    private val userDetailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) {
            return@registerForActivityResult
        }
        result.data?.let {
            (it.getBooleanExtra("has_request_friend", false)).whenTrue {
                // A missing uid becomes "", and the cache lookup uses that value.
                val requestDetailUid = result.data?.getStringExtra("request_friend_uid") ?: ""
                val contactItem = getAppManager().contact.getContactFromCache(requestDetailUid)
                // Only a contact that is cached and marked as AI is skipped. An uncached uid gives
                // null, and null != true, so addFriendSuccess still runs.
                if (contactItem?.isAi != true) {
                    viewModel.addFriendSuccess()
                }
            }
        }
    }


    private val mWantMeetMenuHelper = WantMeetMenuHelper()
    /**
     * Created lazily from the want-meet feed config. The same instance is handed to the adapter
     * for ad rows and is paused, resumed and destroyed with this activity.
     */
    private val mAdFeedHelper: FeedAdRenderer<WantToMeetItem> by lazy {
        FeedAdHelper(this, AdConfigManager.wantMeetFeedConfig.unitId, KxAdBizType.KNOW_FEED)
    }

    /**
     * Last visible adapter position seen at the previous scroll-state change. The load-more check
     * reads it before it is overwritten, and exposure reporting uses it as the upper bound.
     */
    private var mLastItemPosition: Int = 0

    private val mInterstitialHelper: InsertScreenAdLoadManager by lazy {
        WantMeetInterstitialHelper(this)
    }

    /**
     * Every shown item is cast to WantToMeetItem, and only user rows are reported. Groups, expose
     * cards and ad rows are filtered out before reportShowedUsers.
     */
    private val listItemShowHelper by lazy {
        ListItemShowHelper<Any>(object : ListItemShowListener<Any> {
            override fun onItemShowWhenIdle(showItemList: List<Any>) {
                reportShowedUsers(
                    showItemList
                        .map { it as WantToMeetItem }
                        .filter { it.isUser },
                    viewModel
                )
            }
        })
    }
    private val mTopBarAdapter: WantMeetTopBannerAdapter by lazy {
        // Each banner click opens its target and logs a click event. The exception is
        // AI_FIND_FRIEND, which only launches the agent and logs nothing.
        WantMeetTopBannerAdapter {
            when (it.tag) {
                WanMeetTopBarTag.MBTI -> {
                    jumpMbti()
                    getAppManager().monitor.event.onEvent(
                        EventId.KX_WANTMEET_MBTI_BTN_CLICK,
                        EventReportType.CLICK
                    )
                }

                WanMeetTopBarTag.TAGS -> {
                    jumpHobbyTags()
                    getAppManager().monitor.event.onEvent(
                        EventId.KX_WANTMEET_SOCIALTAGS_BTN_CLICK,
                        EventReportType.CLICK
                    )
                }

                WanMeetTopBarTag.PROFILE -> {
                    jumpCompleteProfile()
                    getAppManager().monitor.event.onEvent(
                        EventId.KX_WANTKNOW_GENDERHINT_CLICK,
                        EventReportType.CLICK
                    )
                }

                WanMeetTopBarTag.AI_FIND_FRIEND -> {
                    getAppManager().ai.agents.launchFindFriend(this)
                }
            }
        }
    }

    private val mAdapter: WantMeetAdapter by lazy {
        WantMeetAdapter(this, mRecyclerView, mAdFeedHelper).apply {
            // Clicks are routed by item kind: user, group or expose card. Any other row kind does
            // nothing.
            setOnRecyclerViewItemClickListener { data, position ->
                if (data.isUser) {
                    val intent = Intent(this@WantMeetActivity, UserDetailActivity::class.java)
                    val info = ContactInfoItem()
                    // When user is null, uid falls back to "" and sourceType to 0.
                    info.uid = data.user?.uid ?: ""
                    info.sourceType = data.user?.sourceType ?: 0
                    info.nickName = data.user?.nickname
                    info.iconURL = data.user?.headIconUrl
                    intent.putExtra("key_user_item_info", info)
                    intent.putExtra("key_from", 18)
                    // super_star is true only when addLimitFlag equals exactly 1.
                    intent.putExtra("super_star", data.user?.addLimitFlag == 1)
                    intent.putExtra("limited_flag", viewModel.friendLimited())
                    intent.putExtra("need_check_maintab_exist", false)
                    // CLEAR_TOP means that if UserDetailActivity is already in the task, the
                    // activities above it are cleared and that instance receives the intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    userDetailLauncher.launch(intent)

                    // 插屏广告跳转出现
                    mInterstitialHelper.onItemClick()

                    getAppManager().monitor.event.onEvent(
                        EventId.KX_WANTMEET_ITEM_CLICK,
                        EventReportType.CLICK,
                        hashMapOf<String, Any?>(
                            "tuid" to data.user?.uid,
                            "pagesession_type" to data.user?.showType,
                            "pos" to position,
                            "sourcetype" to data.user?.sourceType,
                            "subtype" to data.user?.subType,
                            "tag" to data.user?.tags?.map { it.second }?.fastJoinToString("_"),
                            "gender" to data.user?.sex,
                            "friends" to data.user?.friends
                        )
                    )
                } else if (data.isGroup) {
                    val circleId = data.group?.groupId ?: ""
                    // The progress bar stays up until the join callback runs. With ret true and a
                    // non-null obj the chat opens; any other outcome opens the circle detail page
                    // with the same source code.
                    showSimpleProgressBar()
                    getAppManager().chat.applyJoinToCircle(
                        circleId,
                        GROUP_SOURCE_WANT_MEET
                    ) { ret, obj ->
                        hideBaseProgressBar()
                        if (ret && obj != null) {
                            getAppManager().chat.startChat(this@WantMeetActivity, obj)
                        } else {
                            getAppManager().chat.startCircleDetailActivity(
                                this@WantMeetActivity,
                                circleId,
                                GROUP_SOURCE_WANT_MEET
                            )
                        }
                    }
                    getAppManager().monitor.event.onEvent(
                        eventId = EventId.KX_WANTKNOW_MUC_TAB_CLICK,
                        type = EventReportType.CLICK,
                        data = mapOf("rid" to data.group?.groupId)
                    )
                } else if (data.isExpose) {
                    // This path launches the expose page without a card type, while the toolbar
                    // rocket passes ExposeCardType.WantMeet.
                    exposeLauncher.launch(
                        ExposeCardActivity.getLaunchExposeIntent(this@WantMeetActivity)
                    )
                }
            }
        }
    }

    /**
     * Lets only the first onScrolled call record exposure. RecyclerView also calls onScrolled with
     * dx = dy = 0 after a layout that changes the visible range, so the first screen is reported
     * without the user scrolling.
     */
    private var mIsFirstVisible = true
    /**
     * Ensures the greet-bar show event is logged at most once per activity instance.
     */
    private var greetHasLog = false

    companion object {
        const val FROM_DISCOVER = 1
        const val FROM_CONTACT = 2
        const val FROM_PUSH = 3
        const val FROM_MESSAGE = 4
        const val FROM_MAY_KNOWN = 5
        /**
         * Passed both to the join request and to the circle-detail fallback.
         */
        private const val GROUP_SOURCE_WANT_MEET = 16
    }

    override fun getPageId(): Int = 1214

    private fun initObserve() {
        // For example, 0 hides the badge; 7 shows "7" at 16dp; 150 shows "99+" at 25dp. For
        // integers the >99 and >=100 thresholds pick the same values.
        viewModel.cardNum.observe(this) {
            mPlacementCardCountView.visibility = if (it > 0) View.VISIBLE else View.GONE
            mPlacementCardCountView.text = if (it > 99) "99+" else it.toString()

            mPlacementCardCountView.width = if (it >= 100) {
                DisplayUtils2.dp2px(application, 25f)
            } else {
                DisplayUtils2.dp2px(application, 16f)
            }
        }
        // The filter values match the menu positions: 0 shows the male icon, 1 the female icon,
        // and 2 ("all") hides the icon.
        viewModel.filterState.observe(this) {
            mActionGender.visibility = if (it == 2) View.GONE else View.VISIBLE
            mActionGender.setImageResource(if (it == 0) R.drawable.ic_sex_male_title else R.drawable.ic_sex_female_title)
        }
        // Each new list replaces the adapter data, and the number of users with exposeStatus 1 is
        // passed on for the boost event.
        viewModel.liveUserList.observe(this) {
            mAdapter.updateData(it)
            val exposeUsers = it.filter { item -> item.user?.exposeStatus == 1 }
            exposeUsersEvent(exposeUsers.size)
        }
        // Only the end of a refresh (false) is handled: the header closes and load-more is
        // re-enabled or disabled according to hasMore.
        viewModel.isRefreshing.observe(this) {
            if (!it) {
                mSmartRefreshLayout.finishRefresh()
                mSmartRefreshLayout.setEnableLoadMore(viewModel.hasMore)
            }
        }
        // Does the same for the end of load-more, so hasMore is re-applied after every page.
        viewModel.isLoadingMore.observe(this) {
            if (!it) {
                mSmartRefreshLayout.finishLoadMore()
                mSmartRefreshLayout.setEnableLoadMore(viewModel.hasMore)
            }
        }
        viewModel.liveLoadState.observe(this) {
            updatePageState(it)
        }

        // The pair holds the count of new greetings first and the head image URLs second.
        viewModel.liveGreetNew.observe(this) {
            val newCount = it.first
            val headUrlList = it.second

            mGreetArea.updateGreetInfo(headUrlList, newCount)
            // Visibility is read after updateGreetInfo, so the check uses the bar's state after
            // that update.
            if (mGreetArea.visibility == View.VISIBLE && !greetHasLog) {
                greetHasLog = true
                getAppManager().monitor.event.onEvent(
                    EventId.NEWMSG_ALERT_TIPS_BTN_SHOW,
                    EventReportType.SHOW,
                    hashMapOf<String, Any>("biz" to 2)
                )
            }
        }

        viewModel.liveActionMoreRed.observe(this) {
            mActionMoreRed.visibility = if (it) View.VISIBLE else View.GONE
        }

        // Hidden entries are dropped. The pager shows when at least one entry is visible; the
        // indicator needs two or more.
        viewModel.liveTopBarList.observe(this) { list ->
            val showCount = list.count { it.show }
            topViewPager.visibility = if (showCount > 0) View.VISIBLE else View.GONE
            val submitList = list.filter { it.show }
            // The indicator is refreshed in the submitList commit callback, so it sees the list
            // after the adapter has applied it.
            mTopBarAdapter.submitList(submitList) {
                if (showCount > 1) {
                    topIndicator.visibility = View.VISIBLE
                    topIndicator.notifyDataChanged()
                } else {
                    topIndicator.visibility = View.GONE
                }
            }
        }
    }

    private fun initToolbar() {
        mTitleView.text = WantMeetTitleFormatter.getTitle()

        // The rocket button and its click handler are set up only when the VIP config is enabled;
        // otherwise the button is hidden.
        if (getAppManager().sync.config.vipConfig.enable) {
            WebpLoader.load(R.drawable.icon_rocket, mPlacementActionView, 1)
            mPlacementActionView.setOnClickListener {
                exposeLauncher.launch(
                    ExposeCardActivity.getLaunchExposeIntent(
                        this,
                        ExposeCardType.WantMeet
                    )
                )
                // red is 1 when at least one card is available; a null card count counts as 0.
                getAppManager().monitor.event.onClick(
                    EventId.KX_WANTMEET_PAGE_BOOST_CLICK, mapOf(
                        "red" to if (((viewModel.cardNum.value ?: 0) > 0)) 1 else 0
                    )
                )
            }
            mPlacementActionView.visibility = View.VISIBLE
        } else {
            mPlacementActionView.visibility = View.GONE
        }
        mActionView.visibility = View.VISIBLE
        mActionMore.visibility = View.VISIBLE
        mActionMore.setOnClickListener {
            getAppManager().monitor.event.onClick(
                EventId.KX_WANTMEET_PAGE_FILTER_CLICK, mapOf(
                    "red" to if (mActionMoreRed.visibility == View.VISIBLE) 1 else 0
                )
            )
            // 显示菜单弹窗
            mWantMeetMenuHelper.showPopupMenu(this, mToolbar, object : WantMeetMenuHelper.MenuClickListener {
                override fun onItemClicked(position: Int) {
                    // Positions 3 to 5 navigate elsewhere. Every other position, including 0
                    // (male), 1 (female) and 2 (all), is handled as a filter.
                    when (position) {
                        5 -> {
                            jumpMbti()
                        }

                        4 -> {
                            jumpHobbyTags()
                        }

                        3 -> {
                            val intent = Intent(
                                this@WantMeetActivity,
                                WantMeetGreetContactActivity::class.java
                            )
                            intent.putExtra("key_biz", 2)
                            intent.putExtra("key_from", "menu")
                            startActivity(intent)
                        }

                        else -> {
                            // Every filter except "all" (2) needs VIP
                            if (position != 2
                                && getAppManager().contact.getSelfContactItemInfo()?.isVip() != true
                            ) {
                                // A non-VIP user, or a missing self contact, who picks 0 or 1 is
                                // sent to the VIP pay page with a toast, and the filter stays
                                // unchanged.
                                getAppManager().router.open(
                                    IntentData().apply {
                                        pageId = PageLink.PAGE_ID.VIP_PAY.value
                                        model = PageLink.VipPayParam().apply {
                                            biz = VipBiz.WANT_MEET_FILTER.value
                                        }
                                    }
                                )
                                CustomToast.showToast("只有VIP用户才可以筛选性别")
                            } else if (position != viewModel.filterState.value) {
                                viewModel.updateFilterIndex(position)
                                viewModel.refreshData(true)
                            }
                        }
                    }
                    // This event is logged for every menu click, including those blocked by the
                    // VIP check. Positions outside 0 to 5 are logged as an empty string.
                    getAppManager().monitor.event.onClick(
                        EventId.KX_WANTMEET_PAGE_FILTER_ITEM_CLICK, mapOf(
                            "filter" to when (position) {
                                0 -> "male"
                                1 -> "female"
                                2 -> "all"
                                3 -> "greet"
                                4 -> "socialtags"
                                5 -> "mbti"
                                else -> ""
                            }
                        )
                    )
                }
            }, viewModel.mMbtiInfo != null, mGreetArea.visibility == View.VISIBLE)

            // The red dot is cleared only when it was showing as the menu opened.
            if (mActionMoreRed.visibility == View.VISIBLE) {
                viewModel.hideFilterRedDot()
            }
        }

        // Installed as the support action bar after its views and listeners are configured.
        setSupportActionBar(mToolbar)
    }

    private fun initUi() {
        topViewPager.adapter = mTopBarAdapter
        // Keeps up to three pages on each side of the current one attached.
        topViewPager.offscreenPageLimit = 3
        topViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The lookup by position is wrapped because currentList can change between the
                // page callback and the read. An out-of-range index then just skips the show
                // event.
                runCatching {
                    val item = mTopBarAdapter.currentList[position]
                    logTopBannerShow(item)
                }
            }
        })
        topIndicator.setSliderColor(
            topIndicator.context.getColor(ContactsR.color.want_meet_indicator_normal_color),
            topIndicator.context.getColor(ContactsR.color.want_meet_indicator_select_color)
        )
        topIndicator.setSliderHeight(getDp(3))
        topIndicator.setSliderWidth(getDp(3), getDp(8))
        topIndicator.setIndicatorGap(getDp(2))
        topIndicator.setSlideMode(4)
        topIndicator.setIndicatorStyle(4)
        topIndicator.setupWithViewPager(topViewPager)

        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val lastVisibleItemPosition =
                        layoutManager.findLastVisibleItemPosition()
                    runCatching {
                        // Loads more only when the list moved forward and the previous last
                        // position lies within 4 items of the end. Example: previous last 16, now
                        // 18, 20 items: 16 is in 1..17 and 16 + 4 >= 20, so loading runs. The
                        // initial value 0 never triggers it.
                        if (mLastItemPosition in 1..<lastVisibleItemPosition &&
                            mLastItemPosition + 4 >= mAdapter.itemCount
                        ) {
                            viewModel.loadMoreData()
                        }
                    }
                    // Updated after the check, so the next state change compares against this
                    // position.
                    mLastItemPosition = lastVisibleItemPosition
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, the helper receives the current list and the last
                    // visible position for exposure reporting.
                    listItemShowHelper.onScrollIdle(mAdapter.currentList, mLastItemPosition)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (mIsFirstVisible) {
                    mIsFirstVisible = false
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        mLastItemPosition = layoutManager.findLastVisibleItemPosition()
                        listItemShowHelper.onRefresh(mAdapter.currentList, mLastItemPosition)
                    }
                }
            }
        })

        // The dislike and loaded callbacks are attached only when feed ads are enabled.
        if (AdConfigManager.wantMeetFeedConfig.isAdEnable()) {
            mAdFeedHelper.listener = object : FeedLoadListener {
                override fun onDislikeOnClick(position: Int) {
                    // The position is bounds-checked. The ad is flagged as disliked and the view
                    // model's list is pushed again so the adapter rebinds.
                    if (mAdapter.currentList.size > position) {
                        val data = mAdapter.currentList[position]
                        val feedNativeAd = data.feedAd
                        if (feedNativeAd != null) {
                            feedNativeAd.isDisLike = true
                            mAdapter.updateData(viewModel.itemList)
                        }
                    }
                }

                override fun onFeedLoaded() {
                    // A load that finishes before any data has arrived does not push an empty
                    // list.
                    if (viewModel.itemList.isNotEmpty()) {
                        mAdapter.updateData(viewModel.itemList)
                    }
                }
            }
        }
        mRecyclerView.adapter = mAdapter

        mSmartRefreshLayout.setRefreshFooter(PullRefreshLoadFooter(this))
        mSmartRefreshLayout.setEnableRefresh(true)
        // A manual pull calls refreshData without the true argument used on first load and from
        // the state view. It also reloads the feed ads.
        mSmartRefreshLayout.setOnRefreshListener {
            viewModel.refreshData()
            reloadAdFeed()
        }
        mSmartRefreshLayout.setOnLoadMoreListener { viewModel.loadMoreData() }

        mGreetArea.setOnClickListener {
            val intent = Intent(this, WantMeetGreetContactActivity::class.java)
            intent.putExtra("key_biz", 2)
            // "btn" marks the greet-bar entry, while the menu entry sends "menu".
            intent.putExtra("key_from", "btn")
            startActivity(intent)
            getAppManager().monitor.event.onEvent(
                EventId.NEWMSG_ALERT_TIPS_BTN_CLICK,
                EventReportType.CLICK,
                hashMapOf("biz" to 2)
            )
        }

        // The greet area is also refreshed in onResume and on StatusChangedEvent type 0.
        viewModel.updateGreetArea()
    }

    private fun jumpCompleteProfile() {
        // The top notice is hidden before the profile page opens. The extras ask that page to
        // force a gender update.
        viewModel.hideTopNotice()
        val intent = Intent()
        intent.setClass(getAppShared().application, ImproveProfileActivity::class.java)
        intent.putExtra("key_biz", 1)
        intent.putExtra("extra_force_update_sex", true)
        startActivity(intent)
    }

    private fun jumpHobbyTags() {
        startActivity(Intent(this, HobbiesTagActivity::class.java))
        // The tags guide is hidden as soon as the page opens, whatever the result there.
        viewModel.hideMyTagsGuide()
    }

    private fun jumpMbti() {
        // Does nothing when no MBTI info is loaded. The result goes to mbtiLauncher, which hides
        // the guide only on RESULT_OK.
        val mbtiInfo = viewModel.mMbtiInfo ?: return
        MbtiChatActivity.launch(
            this,
            mbtiLauncher,
            mbtiInfo.nickName,
            mbtiInfo.iconUrl
        )
    }

    private fun logTopBannerShow(item: WantMeetTopBarItem) {
        when (item.tag) {
            WanMeetTopBarTag.MBTI -> getAppManager().monitor.event.onEvent(
                EventId.KX_WANTMEET_MBTI_BTN_SHOW, EventReportType.SHOW
            )

            WanMeetTopBarTag.TAGS -> getAppManager().monitor.event.onEvent(
                EventId.KX_WANTMEET_SOCIALTAGS_BTN_SHOW, EventReportType.SHOW
            )

            WanMeetTopBarTag.PROFILE -> getAppManager().monitor.event.onEvent(
                EventId.KX_WANTKNOW_GENDERHINT_SHOW, EventReportType.SHOW
            )

            // AI_FIND_FRIEND logs no show event.
            WanMeetTopBarTag.AI_FIND_FRIEND -> {
            }
        }
    }

    /**
     * 重新加载Feed广告
     */
    private fun reloadAdFeed() {
        if (AdConfigManager.wantMeetFeedConfig.isAdEnable()) {
            // Existing ads are destroyed before the reload, so old ad objects are released before
            // the new request.
            mAdFeedHelper.destroyAds()
            mAdFeedHelper.loadAd(mRecyclerView)
        }
    }


    private fun updatePageState(loadDataState: LoadDataState) {
        val state = when (loadDataState) {
            LoadDataState.Loading -> PageState.State.LOADING
            LoadDataState.Error -> PageState.State.ERROR
            LoadDataState.Empty -> PageState.State.EMPTY
            LoadDataState.Normal -> PageState.State.NORMAL
        }
        stateView.setState(state)

        // INVISIBLE keeps the list's layout space while StateView shows loading, error or empty.
        mSmartRefreshLayout.visibility = if (state == PageState.State.NORMAL) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    private fun reportShowedUsers(
        needReportUsers: List<WantToMeetItem>,
        viewModel: WantVM
    ) {
        // The report is skipped for an empty batch. Each field is a comma list with one entry per
        // user in the same order; a missing uid gives "", and nullable values print as "null".
        if (needReportUsers.isNotEmpty()) {
            getAppManager().monitor.event.onEvent(
                eventId = EventId.KX_WANTMEET_USER_SHOW, type = EventReportType.SHOW,
                data = mapOf(
                    "tuids" to needReportUsers.joinToString(",") {
                        (it.user?.uid ?: "")
                    },
                    "pagesession_type" to needReportUsers.joinToString(",") {
                        (it.user?.showType.toString())
                    },
                    "pagesession" to viewModel.pageSession,
                    "sourcetypes" to needReportUsers.joinToString(",") {
                        (it.user?.sourceType.toString())
                    },
                    "subtypes" to needReportUsers.joinToString(",") {
                        (it.user?.subType.toString())
                    },
                    "source" to when (viewModel.from) {
                        FROM_DISCOVER -> "explore"
                        FROM_CONTACT -> "contact"
                        FROM_PUSH -> "push"
                        FROM_MESSAGE -> "message"
                        FROM_MAY_KNOWN -> "may_known"
                        else -> "contact"
                    },
                    "tags" to needReportUsers.joinToString(",") {
                        (it.user?.tags?.map { tag -> tag.second }?.fastJoinToString("_") ?: "")
                    },
                    "genderlist" to needReportUsers.joinToString(",") {
                        (it.user?.sex.toString())
                    },
                    "friendslist" to needReportUsers.joinToString(",") {
                        (it.user?.friends.toString())
                    }
                )
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extras bundle or key defaults to FROM_DISCOVER. The value is set before the
        // first refresh so reports carry it.
        viewModel.from = intent.extras?.getInt("key_from", FROM_DISCOVER) ?: FROM_DISCOVER
        // The lazy view fields use findViewById, so the layout must be set before the init methods
        // touch them.
        setContentView(ContactsR.layout.layout_activity_want_meet)

        initToolbar()
        initUi()
        // Observers are attached after the adapter and pager are in place, so the first emissions
        // have somewhere to go.
        initObserve()

        viewModel.refreshData(true)
        reloadAdFeed()

        // Registration is needed for the two @Subscribe handlers below and is undone in onDestroy.
        EventBusHelper.getInstance().register(this)

        // 启动页面停留统计
        getAppManager().monitor.event.pageShowTime(this, PageName.WANT_KNOW, null)
    }

    /**
     * Last boosted-user count reported. Counts 2, 2, 3 log events for 2 and 3. A drop to 0 does
     * not reset it, so 2, 0, 2 logs only once.
     */
    private var hasReportCount = 0

    private fun exposeUsersEvent(exposeUserCount: Int) {
        if (exposeUserCount > 0 && hasReportCount != exposeUserCount) {
            getAppManager().monitor.event.onEvent(
                EventId.KX_WANTMEET_PAGE_BOOSTITEMS_SHOW,
                EventReportType.SHOW,
                mapOf("num" to exposeUserCount)
            )
            hasReportCount = exposeUserCount
        }
    }


    override fun onDestroy() {
        // Ads, the interstitial helper and the event-bus subscription are released before
        // super.onDestroy.
        mAdFeedHelper.destroy2()
        mInterstitialHelper.onDestroy()
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mAdFeedHelper.pause2()
    }

    override fun onResume() {
        super.onResume()
        mAdFeedHelper.resume2()
        // Runs on every resume, including returning from a user detail page after onItemClick was
        // recorded.
        mInterstitialHelper.checkShow()

        viewModel.updateGreetArea()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusChanged(event: StatusChangedEvent<*>) {
        // Only type 0 status changes refresh the greet area.
        if (event.type == 0) {
            viewModel.updateGreetArea()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWantMeetExposeExpiredEvent(event: WantMeetExposeExpiredEvent?) {
        // Any exception from exposeExpired is swallowed.
        runCatching {
            viewModel.exposeExpired()
        }
    }
}
