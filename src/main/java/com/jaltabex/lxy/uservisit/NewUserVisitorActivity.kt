/*
 * Shows a paged list of users who visited a given account, fed by NewUserVM through LiveData and
 * driven by a pull-to-refresh layout. The visibility of the Compose unlock button acts as a shared
 * lock flag. When it is shown, item taps, button taps and scrolling to the end of the list all
 * open the VIP payment page instead of chat or user detail, and load-more is turned off. Setup in
 * onCreate runs only when the uid extra is non-empty; otherwise the activity finishes. Page views,
 * list shows and clicks are reported with the page source and the lock state, and a VIP purchase
 * event reloads the list.
 */
package com.jaltabex.lxy.uservisit

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.util.fastJoinToString
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jaltabex.lxy.adkit.view.inter.VisitorInterstitialHelper
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.WSMEnterEvent
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.PullRefreshLoadFooter
import com.jaltabex.lxy.uikit.listui.widget.StateView
import com.jaltabex.lxy.vip.VipBiz
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewUserVisitorActivity: FrameworkBaseActivity() {

    companion object {
        /**
         * A missing uid extra, or an empty one, closes the page in onCreate; a missing source
         * extra defaults to 0.
         */
        const val INTENT_KEY_UID = "intent_key_uid"
        const val INTENT_KEY_FROM_SOURCE = "EXTRA_SOURCE"
    }

    /**
     * Holds mUsers, hasMore and the LiveData read in observeData; refresh and loadMore are the
     * only calls this activity makes to load data.
     */
    private val viewModel by viewModels<NewUserVM>()

    /**
     * These views are looked up lazily, so they must not be touched before setContentView in
     * onCreate.
     */
    private val smartRefreshLayout by lazy {
        findViewById<SmartRefreshLayout>(R.id.srl_user_visitor_plan_b)
    }
    private val rvUsers by lazy {
        findViewById<RecyclerView>(R.id.rv_user_visit_plan_b)
    }
    private val stateView by lazy {
        findViewById<StateView>(R.id.state_view_user_visitor_plan_b)
    }
    private val composeView by lazy {
        findViewById<ComposeView>(R.id.compose_user_visit_plan_b)
    }

    private val pageSource by lazy {
        intent.getIntExtra(INTENT_KEY_FROM_SOURCE, 0)
    }

    private val fromUid by lazy {
        intent.getStringExtra(INTENT_KEY_UID)
    }

    /**
     * Both callbacks read composeView when the tap happens, so the lock state is judged for each
     * tap rather than fixed when the adapter is built.
     */
    private val mAdapter = UserAdapter(
        onItemClick = {
            getAppManager().monitor.event.onEvent(
                EventId.KX_WSM_PAGE_USERINFO_CLICK,
                EventReportType.CLICK,
                mapOf(
                    "bizeType" to "0",
                    "source" to pageSource,
                    "userIdentity" to if (composeView.visibility == View.VISIBLE) "1" else "0",
                    "show_title" to it.name,
                    "show_user_flag" to "访问${it.visitCount}次,${it.ageOrDistanceStr},${it.onlineStr}"
                )
            )
            if (composeView.visibility == View.VISIBLE) {
                jumpToVipH5()
            } else {
                goUserDetail(it.exid)
            }
        },
        onBtnClick = {
            val button = if (composeView.visibility == View.VISIBLE) {
                jumpToVipH5()
                0
            } else if (getAppManager().contact.isFriendByExid(it.exid)) {
                goChat(it.exid)
                2
            } else {
                goUserDetail(it.exid)
                1
            }
            getAppManager().monitor.event.onEvent(
                EventId.KX_WSM_PAGE_SEEWHO_CLICK,
                EventReportType.CLICK,
                mapOf(
                    "bizeType" to "0",
                    "button" to button,
                    "source" to pageSource,
                    "userIdentity" to if (composeView.visibility == View.VISIBLE) "1" else "0",
                    "show_title" to it.name,
                    "show_user_flag" to "访问${it.visitCount}次,${it.ageOrDistanceStr},${it.onlineStr}"
                )
            )
        }
    )

    /**
     * Created on first use; enter is called only when the page lists the signed-in user's own
     * visitors.
     */
    private val visitorAdHelper by lazy {
        VisitorInterstitialHelper(this)
    }

    /**
     * Opens chat only if the contact is found in the cache by exid; otherwise nothing is opened,
     * although the click event is still reported.
     */
    private fun goChat(exid: String) {
        getAppManager().contact.getContactFromCacheByExid(exid)?.let {
            getAppManager().router.open(
                IntentData().apply {
                    pageId = PageLink.PAGE_ID.CHAT.value
                    model = PageLink.ChatParam().apply {
                        uid = it.uid
                        this.exid = it.exid
                    }
                    activity = this@NewUserVisitorActivity
                }
            )
        }
    }

    private fun goUserDetail(exid: String) {
        getAppManager().router.open(
            IntentData().apply {
                pageId = PageLink.PAGE_ID.USER_DETAIL.value
                model = PageLink.UserDetailParam().apply {
                    this.exid = exid
                    this.sourceType = 50
                }
                activity = this@NewUserVisitorActivity
            }
        )
    }

    /**
     * Must run before the first refresh result arrives, so that the adapter, the refresh and
     * load-more callbacks and the list-end listener are all in place.
     */
    private fun initViewConfig() {
        rvUsers.apply {
            adapter = mAdapter
        }
        smartRefreshLayout.apply {
            setRefreshFooter(PullRefreshLoadFooter(this@NewUserVisitorActivity))
            setOnRefreshListener {
                viewModel.refresh()
            }
            setOnLoadMoreListener {
                viewModel.loadMore()
            }
            setEnableAutoLoadMore(true)
        }
        // The button is visible only in the locked state, so its event hardcodes userIdentity as
        // "1".
        composeView.setContent {
            UnlockVipButton {
                jumpToVipH5()
                getAppManager().monitor.event.onEvent(
                    EventId.KX_WSM_PAGE_SEEALLWHO_CLICK,
                    EventReportType.CLICK,
                    mapOf(
                        "bizeType" to "0",
                        "button" to "0",
                        "source" to pageSource,
                        "userIdentity" to "1"
                    )
                )
            }
        }
        scrollToVip()
        // Tapping the state text retries only in the error state; in the empty or normal state the
        // tap does nothing.
        stateView.findViewById<View>(com.jaltabex.lxy.uikit.R.id.tv_moments_load_state_text).setOnClickListener {
            if (stateView.state == PageState.State.ERROR) {
                viewModel.refresh()
            }
        }
    }

    /**
     * Opens the payment page with the WHO_SEEN_ME biz value; the same route is used by the item,
     * the button, the unlock button and the list-end scroll.
     */
    private fun jumpToVipH5() {
        getAppManager().router.run {
            open(
                IntentData().apply {
                    pageId = PageLink.PAGE_ID.VIP_PAY.value
                    model = PageLink.VipPayParam().apply {
                        biz = VipBiz.WHO_SEEN_ME.value
                    }
                }
            )
        }
    }

    private fun observeData() {
        // Both the refresh and the load-more callbacks are answered by this one LiveData, so every
        // emission closes both spinners. Load-more stays enabled only while hasMore is true and
        // the list is unlocked.
        viewModel.liveUsers.observe(this) {
            mAdapter.updateList(it)
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.finishLoadMore()
            smartRefreshLayout.setEnableLoadMore(viewModel.hasMore && composeView.visibility != View.VISIBLE)
        }
        viewModel.liveVipFlag.observe(this) {
            // The lock shows only for a non-VIP user who has at least one visitor. For example, a
            // false flag with 3 users gives VISIBLE, and a false flag with 0 users gives GONE.
            // mUsers is read when the flag emits, so its value at that moment decides the result.
            composeView.visibility = if (it || viewModel.mUsers.isEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.liveErrorState.observe(this) {
            // An error takes priority over an empty list; EMPTY appears only when there is no
            // error and no users.
            stateView.state = if (it) {
                PageState.State.ERROR
            } else if (viewModel.mUsers.isEmpty()) {
                PageState.State.EMPTY
            } else {
                PageState.State.NORMAL
            }
        }
        viewModel.loading.observe(this) {
            if (it) {
                showSimpleProgressBar()
            } else {
                hideBaseProgressBar()
            }
        }
    }

    // Opens the VIP page when a locked list is scrolled forward to its last item.
    private fun scrollToVip() {
        rvUsers.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            // Keeps the sign of the latest vertical delta, so the jump fires only after a downward
            // scroll and not after scrolling back up.
            var forward = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val firstIndex = ((recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?:0)
                val lastIndex = ((recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?:0)
                // All conditions must hold together. For example, with 10 users, the last visible
                // index at 9, the scroll now idle, the lock shown and the last drag moving down,
                // the VIP page opens.
                if (viewModel.mUsers.isNotEmpty() && lastIndex - firstIndex  < viewModel.mUsers.size && newState == RecyclerView.SCROLL_STATE_IDLE && composeView.visibility == View.VISIBLE && lastIndex == viewModel.mUsers.size - 1 && forward) {
                    jumpToVipH5()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                forward = dy > 0
            }
        })
    }

    private val pageId = 1213

    /**
     * Returns the fixed page id to the base activity.
     */
    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_visitor_plan_b)
        // Registers before the uid check, so onDestroy can always unregister, even when the page
        // finishes at once.
        EventBusHelper.getInstance().register(this)
        initToolbar(R.id.toolbar, "谁看过我", true)
        // Listeners are set before refresh so that no result finds them missing. Observing after
        // refresh still receives the result, because LiveData delivers its latest value to a new
        // observer once the activity is active.
        fromUid?.takeIf { it.isNotEmpty() }?.run {
            // The interstitial helper and WSMEnterEvent run only when the page shows the signed-in
            // user's own visitors.
            if (this == getAppManager().user.uid) {
                visitorAdHelper.enter()
                EventBusHelper.getInstance().post(WSMEnterEvent())
            }
            initViewConfig()
            viewModel.refresh()
            observeData()
            getAppManager().monitor.event.onEvent(
                EventId.KX_WSM_PAGE_VIEW,
                EventReportType.SHOW,
                mapOf(
                    "bizeType" to "0",
                    "source" to pageSource,
                    "userIdentity" to if (composeView.visibility == View.VISIBLE) "1" else "0"
                )
            )
        }?:finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getInstance().unregister(this)
        visitorAdHelper.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reports the visible part of a short list once the layout has settled.
        lifecycleScope.launch {
            delay(500)
            // Only lists of 1 to 20 users are reported. The subList bounds are clamped. For
            // example, with 5 users, a first position of -1 and a last position of 6, the report
            // covers subList(0, 5).
            if (viewModel.mUsers.size in 1..20) {
                // A -1 result, returned when no item is laid out, becomes 0.
                val lastIndex = ((rvUsers.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0).coerceAtLeast(0)
                val firstPosition = (rvUsers.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?:0
                getAppManager().monitor.event.onEvent(
                    EventId.KX_WSM_PAGE_LIST_SHOW,
                    EventReportType.SHOW,
                    mapOf(
                        "bizeType" to "0",
                        "source" to pageSource,
                        "userIdentity" to if (composeView.visibility == View.VISIBLE) "1" else "0",
                        "fuid_show_content_list" to viewModel.mUsers.subList(if (firstPosition < 0) 0 else firstPosition, if (lastIndex + 1 >= viewModel.mUsers.size) viewModel.mUsers.size else lastIndex + 1).fastJoinToString(",") { "${it.name}/访问${it.visitCount}次/${it.ageOrDistanceStr}/${it.onlineStr}" }
                    )
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveVipPayCheckEvent(event: VipPayCheckEvent) {
        // Any positive vipType calls refresh, so the list is loaded again after a VIP purchase.
        if (event.vipType > 0) {
            viewModel.refresh()
        }
    }
}
