/*
 * Hosts the main tabbed screen: a ViewPager2 fed by MainTabsPagerAdapter, kept in step with a
 * TabsBarLayout, under a toolbar whose title, mood bar and visibility change with the selected
 * tab. Tab changes go through updateIndex to syncCurrentPage, which moves the tab bar, updates the
 * toolbar and, when the page key differs from the last one, calls vm.onPageSelected; vm's LiveData
 * then drives toasts, the teenager-mode icon, a progress bar, chat jumps and per-tab side effects.
 * EventBus subscribers update badges, switch tabs, rebuild the tab list and forward link commands.
 * Launch intents can name a tab, share images to a chat or carry a URL; when state is being
 * restored, the first tab action waits for onRestoreInstanceState.
 */
package com.jaltabex.main.maintab

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.contact.event.ContactsCacheChangedEvent
import com.jaltabex.lxy.contacts.manager.MayKnownContactLoadManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.dynamictab.TabItem
import com.jaltabex.lxy.dynamictab.event.UpdateMainTabBadgeEvent
import com.jaltabex.lxy.dynamictab.event.UpdateMainTabIndexEvent
import com.jaltabex.lxy.dynamictab.tab.TabItemsManager
import com.jaltabex.lxy.dynamictab.tab.TabsBarInterface
import com.jaltabex.lxy.dynamictab.tab.TabsBarLayout
import com.jaltabex.lxy.eventbus.AddInviterCheckShowEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.LinkCommandEvent
import com.jaltabex.lxy.eventbus.SafeEventBus
import com.jaltabex.lxy.eventbus.SendMessageEvent
import com.jaltabex.lxy.eventbus.StatusChangedEvent
import com.jaltabex.lxy.eventbus.TeenagerModeChangeEvent
import com.jaltabex.lxy.imkit.chat.ChatterActivity
import com.jaltabex.lxy.imkit.chat.mood.MoodEditActivity
import com.jaltabex.lxy.imkit.groupchat.GroupChatInitActivity
import com.jaltabex.lxy.imkit.search.SearchContentActivity
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.main.databinding.LayoutActivityMainTabsBinding
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.permission.threadnotifyguide.NotificationPermissionGuide
import com.jaltabex.lxy.permission.threadnotifyguide.PermissionGuideType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.ext.checkAndShowFloatBackBtn
import com.jaltabex.lxy.uikit.ext.onBackPress
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.widget.MoodBar
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.mainThread
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppLaunchManager
import unnamed.CustomToast
import unnamed.DoubleTapHelper
import unnamed.GuideLevelProvider
import unnamed.LogUtil
import unnamed.MainTabMenus
import unnamed.MainTabPopupMenuHelper
import unnamed.IntentUtils
import unnamed.ProcessUtils
import unnamed.TabBarWrapper

/**
 * The TabsBarInterface methods delegate to the current mPagerAdapter and the tab bar, so their
 * answers follow the adapter that refreshMainTabsIfNeeded may swap in.
 */
class MainTabsActivity : BaseActionBarActivity(), TabsBarInterface {
    /**
     * Set in onCreate when a saved state bundle exists; while true, attaching the adapter and the
     * first tab move wait until onRestoreInstanceState resets it to false.
     */
    private var shouldDeferInitialPageAction = false
    /**
     * Tab tag from the creating intent, held while deferred; applyPendingInitialPageAction
     * consumes it once, and it wins over pendingInitialSyncCurrentPage.
     */
    private var pendingInitialTabKey: String? = null
    /**
     * Set when the creating intent names no tab during deferral, so the current page is still
     * synced once the adapter is attached.
     */
    private var pendingInitialSyncCurrentPage = false

    /**
     * Labels for the popup menu; their order must match menuIcons and the indexes 0, 1 and 2
     * handled in mCustomMenuClickListener.
     */
    private val menuItems: Array<String> by lazy {
        arrayOf(
            resources.getString(R.string.main_menu_group_chat),
            resources.getString(R.string.main_menu_add),
            resources.getString(R.string.main_menu_scan)
        )
    }
    /**
     * Icons in the same order as menuItems.
     */
    private val menuIcons: IntArray by lazy {
        intArrayOf(
            com.jaltabex.lxy.uikit.R.drawable.ic_addqunliao,
            com.jaltabex.lxy.uikit.R.drawable.ic_addfrs,
            com.jaltabex.lxy.uikit.R.drawable.ic_saoyisao
        )
    }

    /**
     * Assigned in onCreate; the lazy views below read it, so none of them may be touched before
     * inflation.
     */
    private lateinit var binding: LayoutActivityMainTabsBinding
    private val mViewPager: ViewPager2 by lazy { binding.viewPager }
    private val mTabsBar: TabsBarLayout by lazy { binding.tabBar }
    /**
     * Resolved through findViewById on first access, which needs setContentView to have run;
     * initToolBar is the first caller.
     */
    private val mToolbar by lazy {
        initToolbar(
            findViewById<Toolbar>(R.id.toolbar),
            getString(R.string.app_name),
            false,
            true,
        ).apply { setBackgroundColor(Color.TRANSPARENT) }
    }
    private val mTitleView by lazy { binding.toolbar.title }
    private val mProtectModeView by lazy { binding.toolbar.youngProtectIcon }
    private val mMoodBarView by lazy { binding.toolbar.moodBar }
    /**
     * Both stay null until onCreateOptionsMenu runs.
     */
    private var menuSearch: MenuItem? = null
    private var menuMore: MenuItem? = null
    /**
     * Notification guide shown only while vm reports resumed and the message tab is current, or on
     * gaining window focus; dismissed on any other page event.
     */
    private val mNotificationPopGuide = GuideLevelProvider(this@MainTabsActivity)
    /**
     * Launch timing marks are set in lifecycle order: create, start, resume, then pause, stop and
     * restart.
     */
    private val mLaunchCost = AppLaunchManager.getInstance()
    /**
     * Last key handed to vm.onPageSelected, so re-syncing the same page refreshes the bar and
     * title without notifying vm again; selecting tab_msg twice notifies once.
     */
    private var currentSyncedPageKey: String? = null
    /**
     * Created in initView and replaced whenever refreshMainTabsIfNeeded finds a different tab
     * list.
     */
    private lateinit var mPagerAdapter: MainTabsPagerAdapter
    private val mainTabPopupMenuHelper = MainTabPopupMenuHelper()
    private val vm: MainTabVM by viewModels()

    /**
     * Runs from onRestoreInstanceState after the adapter is attached. A pending tab key is applied
     * through updateIndex, which already syncs, so the sync flag is cleared and skipped.
     */
    private fun applyPendingInitialPageAction() {
        pendingInitialTabKey?.let { tab ->
            pendingInitialTabKey = null
            updateIndex(getIndexByTab(tab, false))
            pendingInitialSyncCurrentPage = false
            return
        }

        if (pendingInitialSyncCurrentPage) {
            pendingInitialSyncCurrentPage = false
            syncCurrentPage(mViewPager.currentItem)
        }
    }

    /**
     * Sets the adapter only when the pager has none, so calls from initView and
     * onRestoreInstanceState cannot attach it twice.
     */
    private fun attachPagerAdapter() {
        if (mViewPager.adapter == null) {
            mViewPager.adapter = mPagerAdapter
        }
    }

    /**
     * True only when the current page is a BaseFragment whose onBackPressed returns true; a null
     * or other fragment yields false.
     */
    private fun dispatchCurrentTabBack(): Boolean {
        val current = mPagerAdapter.getFragment(mViewPager.currentItem)
        return (current as? BaseFragment)?.onBackPressed() == true
    }

    /**
     * Compares the ordered tag lists with additional tabs removed: [tab_msg, tab_contacts,
     * tab_mine] against [tab_msg, tab_mine] is a change, as is a reordering, while lists differing
     * only in additional tabs are not.
     */
    private fun hasMainTabsChanged(targetTabs: List<TabItem>): Boolean {
        val currentTabs = mPagerAdapter.tabData.filterNot(TabItem::isAdditionalTab)
            .map(TabItem::tag)
        val nextTabs = targetTabs.filterNot(TabItem::isAdditionalTab)
            .map(TabItem::tag)
        return currentTabs != nextTabs
    }

    /**
     * Observers are bound to this activity's lifecycle; the two vm calls at the end run once per
     * creation.
     */
    private fun initLiveData() {
        vm.liveToast.observe(this) { CustomToast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        vm.liveTeenagerMode.observe(this) {
            mProtectModeView.isVisible = it
        }
        // Emits the selected tab key; message and contacts tabs trigger contact checks, contacts
        // also rechecks dialog alerts, and any other key only affects the guide below.
        vm.liveCurrentPageIndex.observe(this) { tabKey ->
            when (tabKey) {
                "tab_msg" -> {
                    appManager.appStatus.notifyThreadTapOnSelected()
                    MayKnownContactLoadManager.checkAndUpdateEnhancedContact(false)
                }

                "tab_contacts" -> {
                    MayKnownContactLoadManager.checkAndUpdateEnhancedContact(false)
                    vm.checkDialogAlert(this)
                }

                else -> Unit
            }
            // The guide is shown only for tab_msg while vm reports resumed; every other key
            // dismisses it.
            if (vm.isResume && tabKey == "tab_msg") {
                mNotificationPopGuide.tryShow()
            } else {
                mNotificationPopGuide.dismiss()
            }
        }
        vm.liveSendImageMsgProgress.observe(this) { show ->
            if (show) {
                showBaseProgressBar(com.jaltabex.lxy.imkit.R.string.string_share_content, false)
            } else {
                hideBaseProgressBar()
            }
        }
        // Opens ChatterActivity with the emitted item under the "chat_item" extra.
        vm.liveJumpChat.observe(this) { chatItem ->
            Intent(this, ChatterActivity::class.java).apply {
                putExtra("chat_item", chatItem)
                IntentUtils.prepareIntent(this)
                startActivity(this)
            }
        }
        vm.checkUpdateUser()
        vm.reportAb(true)
    }

    /**
     * Tabs absent from the bar are skipped, because initThreadDoubleTap attaches only to an
     * existing item view.
     */
    private fun initTabDoubleTap() {
        initThreadDoubleTap("tab_msg")
        initThreadDoubleTap("tab_contacts")
        initThreadDoubleTap("tab_explore_ai")
    }

    /**
     * tabIndex holds a tab tag; it is both the lookup key in the tab bar and the value passed to
     * notifyMainTabDoubleTap.
     */
    private fun initThreadDoubleTap(tabIndex: String) {
        mTabsBar.getTabsBarItemView(tabIndex)?.let {
            DoubleTapHelper.attach(it,
                object : DoubleTapHelper.DoubleTapListener() {
                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        appManager.appStatus.notifyMainTabDoubleTap(tabIndex)
                        return false
                    }
                })
        }
    }

    /**
     * Must run after setContentView, since mToolbar's first access looks the toolbar up in the
     * content view.
     */
    private fun initToolBar() {
        setSupportActionBar(mToolbar)
        // 不使用Toolbar里的title，直接拿出来设置
        mTitleView.isVisible = false
    }

    /**
     * Builds the adapter from the tab list, disables swiping so pages change only through the tab
     * bar or code, and wires the mood bar and tab listeners.
     */
    @SuppressLint("WrongConstant")
    private fun initView() {
        mPagerAdapter = MainTabsPagerAdapter(this, TabItemsManager.genTabItemsForShow())
        mViewPager.offscreenPageLimit = TAB_MAX_OFFSET
        mViewPager.isUserInputEnabled = false
        if (!shouldDeferInitialPageAction) {
            // With restored state the adapter is attached later in onRestoreInstanceState.
            attachPagerAdapter()
        }
        // The tab bar receives the full tab data, additional tabs included, while the pager's
        // indexes come from the same adapter.
        mTabsBar.updateItems(mPagerAdapter.tabData)
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Syncs only when the reported position equals the pager's current item.
                if (position != mViewPager.currentItem) {
                    return
                }
                syncCurrentPage(position)
            }
        })
        mMoodBarView.show()
        mMoodBarView.setOnClickListener(object : MoodBar.IMoodBarClickListener {
            override fun onAvatarClick() {
                // Without self contact info nothing is launched and no click is logged;
                // onEditClick below follows the same path.
                val selfContactItemInfo = appManager.contact.getSelfContactItemInfo() ?: return
                MoodEditActivity.launchAct(
                    this@MainTabsActivity, MoodEditActivity.ShareMoodData(
                        selfContactItemInfo.moodId,
                        selfContactItemInfo.moodEmojiCode,
                        selfContactItemInfo.moodContent,
                        selfContactItemInfo.syncToFeed,
                        selfContactItemInfo.moodExpireTimestamps
                    )
                )
                appManager.monitor.event.onClick(EventId.KX_MOOD_CLICK, null)
            }

            override fun onEditClick() {
                val selfContactItemInfo = appManager.contact.getSelfContactItemInfo() ?: return
                MoodEditActivity.launchAct(
                    this@MainTabsActivity, MoodEditActivity.ShareMoodData(
                        selfContactItemInfo.moodId,
                        selfContactItemInfo.moodEmojiCode,
                        selfContactItemInfo.moodContent,
                        selfContactItemInfo.syncToFeed,
                        selfContactItemInfo.moodExpireTimestamps
                    )
                )
                appManager.monitor.event.onClick(EventId.KX_MOOD_CLICK, null)
            }
        })
        mTabsBar.setOnTabSelectListener { item, position -> onTabItemSelected(item, position) }
        // Long press selects like a tap and returns true to consume the event.
        mTabsBar.setOnTabLongClickListener { item, position ->
            onTabItemSelected(item, position)
            true
        }
        // Runs after updateItems so it attaches to the item views just built;
        // refreshMainTabsIfNeeded repeats it after rebuilding.
        initTabDoubleTap()
    }

    /**
     * Reached from the action views set up in onCreateOptionsMenu and from onOptionsItemSelected.
     */
    private fun onMenuSelected(menuItem: MenuItem) {
        when (menuItem.itemId) {
            R.id.menu_search -> {
                val searchPageIntent = Intent(this, SearchContentActivity::class.java)
                IntentUtils.prepareIntent(searchPageIntent)
                startActivity(searchPageIntent)
                vm.logHomeMenuSearchClick()
            }

            R.id.menu_more -> {
                // The popup is anchored to the pager; menuPopupDismissListener restores the window
                // alpha to 1 when it closes.
                mainTabPopupMenuHelper.show(
                    this, mViewPager, menuItems, menuIcons,
                    mCustomMenuClickListener, menuPopupDismissListener, true
                )
            }
        }
    }

    private fun onTabItemSelected(item: TabItem?, index: Int) {
        // Ignores null items, additional tabs and a tap on the page already shown.
        if (item == null || item.isAdditionalTab() || index == mViewPager.currentItem) {
            return
        }
        updateIndex(index)
        appManager.appStatus.notifyMainTabSelectedChange(item.tag)
    }

    /**
     * Called on status type 9 and on teenager mode changes. It rebuilds the adapter only when main
     * tab tags differ, keeps the previous tab if it survives, otherwise keeps the previous index
     * clamped to the new size.
     */
    private fun refreshMainTabsIfNeeded() {
        val targetTabs = TabItemsManager.genTabItemsForShow()
        if (!hasMainTabsChanged(targetTabs)) {
            return
        }
        val previousTab = vm.currentPageIndex
        val previousIndex = mViewPager.currentItem
        // Replaces the adapter before resolveCurrentIndex, which reads itemCount and indexes from
        // mPagerAdapter.
        mPagerAdapter = MainTabsPagerAdapter(this, targetTabs)
        mViewPager.adapter = mPagerAdapter
        mTabsBar.updateItems(targetTabs)
        initTabDoubleTap()
        val targetIndex = resolveCurrentIndex(targetTabs, previousTab, previousIndex)
        val targetTab = mPagerAdapter.getTabByIndex(targetIndex)
        // Index 0 only syncs the tab bar, title and vm; other indexes go through updateIndex,
        // which also calls setCurrentItem.
        if (targetIndex == 0) {
            syncCurrentPage(targetIndex)
        } else {
            updateIndex(targetIndex)
        }
        // The selection change is announced only when the tab key actually differs.
        if (previousTab != targetTab) {
            appManager.appStatus.notifyMainTabSelectedChange(targetTab)
        }
    }

    /**
     * With the previous tab gone, index 2 on a two-tab list becomes 1; with no tabs, coerceAtMost
     * gives -1 and coerceAtLeast lifts it to 0.
     */
    private fun resolveCurrentIndex(
        targetTabs: List<TabItem>,
        previousTab: String,
        previousIndex: Int
    ): Int {
        return if (targetTabs.any { !it.isAdditionalTab() && it.tag == previousTab }) {
            mPagerAdapter.getIndexByTab(previousTab, false)
        } else {
            previousIndex.coerceAtMost(mPagerAdapter.itemCount - 1).coerceAtLeast(0)
        }
    }

    /**
     * Every call moves the tab bar and updates the toolbar; vm is told only when the key differs
     * from currentSyncedPageKey.
     */
    private fun syncCurrentPage(position: Int) {
        mTabsBar.setIndex(position)
        val pageKey = mPagerAdapter.getTabByIndex(position)
        updateTitleBar(pageKey)
        if (currentSyncedPageKey == pageKey) {
            return
        }
        currentSyncedPageKey = pageKey
        vm.onPageSelected(pageKey, getTabBarWrapperByKey(pageKey))
    }

    /**
     * Clamps before moving: with four tabs, -1 becomes 0 and 7 becomes 3. setCurrentItem runs
     * without smooth scrolling and the sync follows directly.
     */
    private fun updateIndex(index: Int) {
        val targetIndex = index.coerceIn(0, mPagerAdapter.itemCount - 1)
        mViewPager.setCurrentItem(targetIndex, false)
        syncCurrentPage(targetIndex)
    }

    /**
     * tab_msg shows the toolbar with the mood bar and no title; contacts and explore show a fixed
     * title and hide the mood bar; any other key hides the whole toolbar.
     */
    private fun updateTitleBar(pageKey: String) {
        when (pageKey) {
            "tab_msg" -> {
                mToolbar.isVisible = true
                mTitleView.isVisible = false
                mMoodBarView.show()
            }

            "tab_contacts" -> {
                mToolbar.isVisible = true
                mTitleView.setText(com.jaltabex.lxy.dynamictab.R.string.main_tab_contacts)
                mTitleView.isVisible = true
                mMoodBarView.isVisible = false
            }

            "tab_explore_ai" -> {
                mToolbar.isVisible = true
                mTitleView.setText(com.jaltabex.lxy.dynamictab.R.string.main_tab_explore_ai)
                mTitleView.isVisible = true
                mMoodBarView.isVisible = false
            }

            "tab_mine" -> {
                // 个人Tab不显示标题栏
                mToolbar.isVisible = false
            }

            else -> {
                mToolbar.isVisible = false
            }
        }
    }

    override fun getIndexByTab(
        key: String,
        includeAdditional: Boolean
    ): Int {
        return mPagerAdapter.getIndexByTab(key, includeAdditional)
    }

    override fun getPageId(): Int {
        return 301
    }

    /**
     * The wrapper may be null, so callers use safe calls.
     */
    override fun getTabBarWrapperByKey(key: String): TabBarWrapper? {
        return TabBarWrapper.wrap(mTabsBar, key)
    }

    /**
     * Compares the key with the tag at the pager's current item.
     */
    override fun isCurrentTab(key: String): Boolean {
        return mPagerAdapter.getTabByIndex(mViewPager.currentItem) == key
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddInviterCheckShowEvent(event: AddInviterCheckShowEvent) {
        vm.onAddInviterCheckShow(this, event)
    }

    /**
     * Back is offered to the current fragment first. Off the message tab it jumps to the first
     * tab; on it, onBackPress gets a chance; otherwise the activity either finishes or moves its
     * task to the back.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (dispatchCurrentTabBack()) {
            return
        }

        if (vm.currentPageIndex != "tab_msg") { // Buddy为第一个Tab
            // onTabItemSelected returns early if index 0 is already current or the first item is
            // an additional tab.
            val item = mTabsBar.mTabs[0]
            mTabsBar.setTabItem(item)
            onTabItemSelected(item, 0)
            return
        } else if (onBackPress()) {
            return
        }

        if (ProcessUtils.shouldFinishOnBack()) {
            super.onBackPressed()
            LogUtil.log(TAG, "onBackPressed")
        } else {
            // Any exception from moveTaskToBack counts as failure and falls back to the default
            // back handling; its Boolean result is not used.
            val notFound = kotlin.runCatching {
                moveTaskToBack(true)
            }.exceptionOrNull() != null
            if (notFound) {
                super.onBackPressed()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactsCacheChangedEvent(contactsCacheChangedEvent: ContactsCacheChangedEvent?) {
        // Refreshes the mood bar when cached contacts change.
        mMoodBarView.checkUpdate()
    }

    /**
     * Step order matters: the deferral flag is set before initView, setContentView precedes
     * initToolBar, the adapter exists before obtainIntent uses it, and registration comes last so
     * no event reaches a half-built screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mLaunchCost.markCreateStart()
        super.onCreate(savedInstanceState)
        LogUtil.log(TAG, "onCreate")
        shouldDeferInitialPageAction = savedInstanceState != null
        binding = LayoutActivityMainTabsBinding.inflate(layoutInflater).also {
            // The default background image is applied only while AI agents are disabled.
            if (!appManager.ai.agents.enable) {
                it.topBgView.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.img_main_bg)
            }
        }
        setContentView(binding.root)
        initToolBar()
        initView()
        initLiveData()
        obtainIntent(intent, fromCreate = true)
        EventBusHelper.getInstance().register(this)
        mLaunchCost.markCreateEnd(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main_tabs_new, menu)
        menuMore = menu.findItem(R.id.menu_more)
        // Action views get their own click listeners that route to onMenuSelected, the same
        // handler used by onOptionsItemSelected.
        menuMore?.actionView?.setOnClickListener { onMenuSelected(menuMore!!) }
        menuSearch = menu.findItem(R.id.menu_search)
        menuSearch?.actionView?.setOnClickListener { onMenuSelected(menuSearch!!) }
        return true
    }

    override fun onDestroy() {
        LogUtil.log(TAG, "onDestroy")
        // Matches the EventBusHelper registration made at the end of onCreate.
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first down event of the menu key opens the popup; repeats fall through to
        // super. Returning true consumes the key.
        if (
            event.keyCode == KeyEvent.KEYCODE_MENU
            && event.action == KeyEvent.ACTION_DOWN
            && event.repeatCount == 0
        ) {
            // 此方式和onCreateOptionsMenu不一样，不管几个菜单，都会弹出一个PopupMenu
            mainTabPopupMenuHelper.show(
                this, mViewPager, menuItems, menuIcons,
                mCustomMenuClickListener, null, true
            )
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        LogUtil.log(TAG, "onNewIntent")
        super.onNewIntent(intent)
        // A true FORCE_EXIT extra finishes the activity and ends the process instead of handling
        // the intent.
        if (intent.getBooleanExtra(FORCE_EXIT, false)) {
            Log.i(TAG, "force exit ")
            finish()
            System.exit(0)
            throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
        }
        // Stores the new intent so getIntent returns it, then handles it with fromCreate false so
        // a tab switch applies at once.
        setIntent(intent)
        obtainIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onMenuSelected(item)
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        LogUtil.log(TAG, "onPause")
        mLaunchCost.markPause()
        mainTabPopupMenuHelper.dismissMenu(this)
        // Paired with the SafeEventBus registration in onResume, so subscribers on that bus
        // receive events only while resumed.
        SafeEventBus.getInstance().unregister(this)
        super.onPause()
        vm.onPause()
    }

    override fun onRestart() {
        mLaunchCost.markRestart()
        super.onRestart()
        LogUtil.log(TAG, "onRestart")
    }

    /**
     * Runs after onStart when onCreate received saved state; only then is the adapter attached and
     * the deferred tab action applied.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        shouldDeferInitialPageAction = false
        attachPagerAdapter()
        applyPendingInitialPageAction()
    }

    override fun onResume() {
        LogUtil.log(TAG, "onResume")
        mLaunchCost.markResumeStart()
        super.onResume()
        // Registered here and unregistered in onPause.
        SafeEventBus.getInstance().register(this)
        vm.onResume()
        vm.checkDialogAlert(this)
        mMoodBarView.checkUpdate()
        mLaunchCost.markResumeEnd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSendMessageEvent(sendMessageEvent: SendMessageEvent?) {
        // Removes the sticky event from SafeEventBus's bus so a later registration does not
        // deliver it again.
        SafeEventBus.getInstance().bus.removeStickyEvent(SendMessageEvent::class.java)
        NotificationPermissionGuide.checkShow(
            this, PermissionGuideType.PERMISSION_GUIDE_CHAT
        )
    }

    override fun onStart() {
        LogUtil.log(TAG, "onStart")
        mLaunchCost.markStartBegin()
        super.onStart()
        // Bound here and unbound in onStop, so the messaging service is held between start and
        // stop.
        super.bindMessagingService()
        mLaunchCost.markStartEnd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusChanged(event: StatusChangedEvent<*>) {
        LogUtil.log(TAG, " onStatusChanged eventType ：" + event.type)
        // Type 9 reports and rebuilds tabs if needed, the listed types recheck dialog alerts, 2
        // forwards a network change, and other types are ignored.
        when (event.type) {
            9 -> {
                vm.reportAb()
                refreshMainTabsIfNeeded()
            }
            15, 25, 26, 27, 28, 30,
            -> vm.checkDialogAlert(this)

            2 ->
                vm.onNetChange()
        }
    }

    override fun onStop() {
        LogUtil.log(TAG, "onStop")
        mLaunchCost.markStop()
        super.onStop()
        super.unBindMessagingService()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeenagerModeChangeEvent(event: TeenagerModeChangeEvent?) {
        // The tab list is rebuilt before vm handles the mode change.
        refreshMainTabsIfNeeded()
        vm.onTeenagerModeChange()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMainTabBadgeEvent(event: UpdateMainTabBadgeEvent) {
        mainThread {
            getTabBarWrapperByKey(event.key)?.run {
                // isNew with zero count shows the new dot. Otherwise the new dot is cleared and a
                // positive count shows a number, -1 shows a plain dot, and 0 or other negatives
                // hide the dot; isNew with count 3 shows 3.
                if (event.isNew && event.badgeCount == 0) {
                    this.setNewDot(true)
                } else {
                    this.setNewDot(false)
                    if (event.badgeCount > 0) {
                        setBadgeCount(event.badgeCount)
                    } else {
                        setDotBadge(event.badgeCount == -1)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMainTabIndexEvent(event: UpdateMainTabIndexEvent) {
        // Switches to the page named by the event key, clamped by updateIndex.
        updateIndex(getIndexByTab(event.key, false))
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The guide is informed of every focus change and retried whenever focus returns.
        mNotificationPopGuide.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            mNotificationPopGuide.tryShow()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverLinkCommandEvent(event: LinkCommandEvent) {
        // Opens the event's URL through vm.
        vm.jumpUrl(this, event.actionUrl)
    }

    /**
     * 处理[MainTabsActivity]需要我们自动切换至某个tab
     */
    private fun obtainIntent(
        mainIntent: Intent,
        fromCreate: Boolean = false,
    ) {
        // Everything runs inside runCatching, so any exception, including a failed cast below, is
        // swallowed and later steps are skipped.
        runCatching {
            // The extra holds a tab tag, resolved through getIndexByTab.
            val tag = mainIntent.getStringExtra("extra_main_tab_position")
            if (tag != null) {
                if (fromCreate && shouldDeferInitialPageAction) {
                    pendingInitialTabKey = tag
                } else {
                    updateIndex(getIndexByTab(tag, false))
                }
            } else if (fromCreate) {
                if (shouldDeferInitialPageAction) {
                    pendingInitialSyncCurrentPage = true
                } else {
                    syncCurrentPage(mViewPager.currentItem)
                }
            }

            // Sharing needs both extras; the elements are cast to ChatItem and MessageVo, and the
            // send uses messagingServiceInterface.
            val imgData = mainIntent.getParcelableArrayListExtra<Parcelable>("share_images")
            val shareChatItem = mainIntent.getParcelableExtra<Parcelable>("share_chat_item")
            if (imgData != null && shareChatItem != null) {
                vm.sendImageMsg(
                    shareChatItem as ChatItem,
                    imgData as ArrayList<MessageVo>,
                    messagingServiceInterface
                )
            } else {
                // Without a share, the intent's data Uri is passed to vm.jumpUrl as a string.
                mainIntent.data?.run { vm.jumpUrl(this@MainTabsActivity, buildUpon().toString()) }
            }
            // Runs for every handled intent unless an earlier step threw.
            checkAndShowFloatBackBtn()
        }
    }

    private var menuPopupDismissListener = PopupWindow.OnDismissListener {
        // Restores the window alpha after the menu_more popup closes.
        mainTabPopupMenuHelper.setWindowAlpha(this, 1f)
    }

    /**
     * 菜单的点击监听
     */
    private val mCustomMenuClickListener = MainTabMenus.ClickListener {
        // Indexes follow menuItems: 0 starts group chat creation, 1 opens add contact, 2 opens
        // scanning. The click is logged for every index, even when nothing opens.
        when (it) {
            0 -> {
                val groupChatIntent = Intent(appShared.application, GroupChatInitActivity::class.java)
                groupChatIntent.putExtra("from_type", 4)
                startActivity(groupChatIntent)
            }

            1 -> {
                val addContactIntent = appManager.intentHandler.getAddContactIntent()
                addContactIntent.putExtra(
                    "upload_contact_from",
                    if ("tab_msg" == vm.currentPageIndex) "upload_contact_from_thread_menu" else "upload_contact_from_discover_menu",
                )
                startActivity(addContactIntent)
            }

            2 -> {
                // Scanning opens only while voip is not working.
                if (!appManager.voip.isWorking()) {
                    startActivity(appManager.intentHandler.getScanIntent())
                }
            }
        }
        vm.logHomeMenuPlusClick(it)
    }

    companion object {
        val TAG: String = MainTabsActivity::class.java.simpleName
        /**
         * Boolean extra checked in onNewIntent to end the process.
         */
        private const val FORCE_EXIT = "force_exit"
        private const val TAB_MAX_OFFSET = 4 // 缓存4页
    }
}
