/*
 * Shows a page of recommended contacts and reports which of them the user sees. onCreate builds
 * the toolbar and list, registers for contact-change events and shows a guide dialog; only that
 * dialog's callback calls requestData. requestData refreshes enhanced data on the IO dispatcher,
 * fills highNodeUserList, then starts a cursor loader on the main thread. onLoadFinished turns the
 * cursor into ContactRequestsVo rows, and mergeData sorts them, inserts high-node items and hands
 * dataList to the adapter. opFuid, newTagFuid and showUid are never cleared, so they carry state
 * across every reload while the activity lives.
 */
package com.jaltabex.lxy.contacts.recommend

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.lifecycleScope
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.HighNodeUser
import com.jaltabex.lxy.contacts.bean.MayKnownItem
import com.jaltabex.lxy.contacts.manager.MayKnownContactLoadManager.CLICK_STATUS
import com.jaltabex.lxy.contacts.manager.MayKnownContactLoadManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.BaseRecyclerView
import com.jaltabex.lxy.uikit.listui.list.ListItemShowHelper
import com.jaltabex.lxy.uikit.listui.list.ListItemShowListener
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.StateView
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.compat.InitLoader
import com.jaltabex.tk.kernel.jvm.CurrentTime
import com.jaltabex.tk.kernel.jvm.nullOr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ContactCardActions
import unnamed.ContactRequestUris
import unnamed.Logger2
import unnamed.PhoneContactRequestUtils
import unnamed.ProcessUtils

class MayKnownActivity : BaseActionBarActivity(), com.jaltabex.tk.kernel.compat.ILoaderCallbacks<Cursor> {
    companion object {
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, MayKnownActivity::class.java).apply {
                // The value 1 is read back in reportShowEvent and sent as the "source" field.
                putExtra(INTENT_KEY_FROM, INTENT_KEY_FROM_FRIENDS_TAB)
            }
            activity.startActivity(intent)
        }

        fun startActivityFromMessageList(activity: Activity) {
            val intent = Intent(activity, MayKnownActivity::class.java).apply {
                // The value 2 marks entry from the message list card in the "source" field.
                putExtra(INTENT_KEY_FROM, INTENT_KEY_FROM_MESSAGE_LIST_CARD)
            }
            activity.startActivity(intent)
        }

        /**
         * 供推送调用，开启推荐页
         */
        fun startRecommendFromPush(activity: Activity) {
            // INTENT_KEY_FROM is not set on this path, so reportShowEvent sends source 0, the
            // getIntExtra default.
            val intent =
                Intent(activity, MayKnownActivity::class.java).apply {
                    putExtra("need_check_maintab_exist", true)
                    ProcessUtils.markCheckMainTab(this)
                }
            activity.startActivity(intent)
        }
        /**
         * This id is passed to InitLoader in requestData; onCreateLoader builds the same query
         * whatever id it gets.
         */
        @JvmField
        val ENHANCE_RECOMMEND_LOADER_ID = 5

        @JvmField
        val INTENT_KEY_FROM = "intent_key_from"

        @JvmField
        val INTENT_KEY_FROM_FRIENDS_TAB = 1


        private const val INTENT_KEY_FROM_MESSAGE_LIST_CARD = 2
        private val TAG: String = MayKnownActivity::class.java.getSimpleName()

    }

    /**
     * 新用户判定时长（小时）
     */
    private val newUserHours by lazy {
        // Converts the configured day count to hours for isNewUser, so 3 days gives 72 hours.
        getAppManager().config.dhidConfig.config.mayKnownConfig.guideNewUserDays * 24
    }
    private val goWantToMeetItemLimit by lazy {
        // mergeData appends the wantToMeetEnd footer only while dataList holds at most this many
        // items.
        getAppManager().config.dhidConfig.config.mayKnownConfig.guideItemLimited
    }

    private var lastExpiredTimeMillis: Long = 0
    /**
     * Once this is true, later show reports that add no new uid are dropped; the first report is
     * sent even when it is empty.
     */
    private var hasReportShowEvent: Boolean = false
    private var hasReportBottomEvent:Boolean = false
    /**
     * Last visible adapter position, updated on every scroll-state change and on the first
     * onScrolled call.
     */
    private var lastItemPosition = 0
    /**
     * Session id taken from the clock when the activity is constructed; it is attached to the view
     * and bottom events and given to the adapter.
     */
    private val mPageSession = CurrentTime.millis.toString()

    private val mayKnownRecyclerView: BaseRecyclerView by lazy {
        findViewById(R.id.contact_request_list)
    }

    private val emptyLayout1: View by lazy {
        // The lazy delegate inflates the stub at most once, because the stub leaves the hierarchy
        // after its first inflate.
        findViewById<ViewStub>(R.id.empty_layout_1).inflate().apply {
            findViewById<View>(R.id.btn_go_nearby).setOnClickListener {
                getAppManager().monitor.event.onEvent(
                    EventId.KX_POSSIBLEKNOWPAGE_EMPTY_CLICK,
                    EventReportType.CLICK,
                    emptyMap()
                )
                context.startActivity(getAppManager().intentHandler.getNearbyIntent())
            }
            // The listener fires on the first pre-draw only, so the show event is sent once, and
            // only if the layout is visible then.
            OneShotPreDrawListener.add(this) {
                if (visibility == View.VISIBLE) getAppManager().monitor.event.onEvent(
                    EventId.KX_POSSIBLEKNOWPAGE_EMPTY_SHOW,
                    EventReportType.SHOW,
                    mapOf("style" to 1)
                )
            }
        }
    }

    private val emptyLayout2: View by lazy {
        findViewById<ViewStub>(R.id.empty_layout_2).inflate().apply {
            OneShotPreDrawListener.add(this) {
                if (visibility == View.VISIBLE) getAppManager().monitor.event.onEvent(
                    EventId.KX_POSSIBLEKNOWPAGE_EMPTY_SHOW,
                    EventReportType.SHOW,
                    hashMapOf("style" to 2)
                )
            }
        }
    }

    private val isRegisterTooEarly by lazy {
        val selfAccountInfo = getAppManager().contact.getSelfContactItemInfo()
        // A missing self contact counts as too early: null falls through to false, and its
        // negation gives true.
        !(selfAccountInfo?.isNewUser(newUserHours) ?: false)
    }

    private val emptyLayout: View by lazy {
        // Chosen once: style 2 for accounts that are not new or are unknown, style 1 for new
        // users.
        if (isRegisterTooEarly) {
            emptyLayout2
        } else {
            emptyLayout1
        }
    }

    internal val stateView: StateView by lazy { findViewById(R.id.state_view) }
    /**
     * The adapter receives the same dataList instance that mergeData later refills; its removal
     * callback goes to removeItem.
     */
    private val adapter: MayKnownAdapter by lazy { MayKnownAdapter(this,mPageSession,dataList) { removeItem(it) } }
    /**
     * Written by requestData on the IO dispatcher and read by mergeData on the main thread once
     * the loader delivers.
     */
    internal val highNodeUserList: MutableList<MayKnownItem> = mutableListOf<MayKnownItem>()
    private val userList: MutableList<MayKnownItem> = mutableListOf<MayKnownItem>()
    private val dataList = mutableListOf<MayKnownItem>()
    /**
     * One shared footer instance, added again by each mergeData after dataList is cleared.
     */
    private val wantToMeetEnd: MayKnownItem by lazy { return@lazy MayKnownItem(true) }

    private var isFirstVisible = true
    private val listItemShowHelper: ListItemShowHelper<MayKnownItem> by lazy {
        ListItemShowHelper<MayKnownItem>(object : ListItemShowListener<MayKnownItem> {
            override fun onItemShowWhenIdle(showItemList: List<MayKnownItem>) {
                if (!showItemList.isEmpty()) {
                    @Suppress("UNCHECKED_CAST")
                    reportShowEvent(showItemList as List<MayKnownItem>)
                }
            }
        })
    }

    private val clickStatus = MayKnownContactLoadManager.getMayKnownRedStatus()
    /**
     * Read once at construction; needShowNew is true for every click status except NEW.
     */
    private val needShowNew: Boolean = clickStatus != CLICK_STATUS.NEW
    /**
     * Presence in this map matters more than the stored value, because sortId is recomputed on
     * every merge. A fuid recorded here stays listed even after that user becomes a friend.
     */
    private val opFuid = mutableMapOf<String, Int>()//key为fuid，value为该 uid 的排序值

    /**
     * Keeps the new flag on fuids seen unread once, so the flag survives reloads after readStatus
     * changes.
     */
    private val newTagFuid = mutableMapOf<String, Int>()
    /**
     * Uids already reported in a view event; they are never reported twice during this page's
     * life.
     */
    private var showUid = mutableListOf<String>()
    private val pageId = 1204

    override fun getPageId(): Int {
        return pageId
    }


    private fun initActionBar() {
        this.initToolbar(R.string.source_type_people_you_may_know, true)
            .setBackgroundResource(com.jaltabex.lxy.uikit.R.color.new_ui_color_D2)
    }

    private fun initViews() {
        mayKnownRecyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                    lastItemPosition = it.findLastVisibleItemPosition()
                }

                // Reports exposure only when scrolling settles, using the current list and last
                // visible position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listItemShowHelper.onScrollIdle(dataList, lastItemPosition)
                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The first onScrolled callback serves as the initial layout signal, used once to
                // report the items shown without any scrolling.
                if (isFirstVisible) {
                    isFirstVisible = false
                    (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                        lastItemPosition = it.findLastVisibleItemPosition()
                        listItemShowHelper.onRefresh(dataList, lastItemPosition)
                        // If the last adapter position is already visible, the whole list fits on
                        // screen and the bottom counts as reached.
                        if (lastItemPosition == adapter.itemCount - 1){
                            reportBottomView()
                        }
                    }

                }
            }
        })
        mayKnownRecyclerView.adapter = adapter
    }

    /**
     * Rebuilds dataList from scratch on each load, in this order: filter and flag rows, sort them,
     * set group headings, insert high-node items, drop deleted items, then add the footer and
     * header.
     */
    private fun mergeData(list: List<ContactRequestsVo>) {

        userList.clear()
        //跳过已是好友且未记录排序的用户
        list.forEach {
            if (getAppManager().contact.isFriend(it.fromUid) && !opFuid.containsKey(it.fromUid)) {
                return@forEach
            }
            val item = MayKnownItem(it)
            // A row counts as new when it is unread, or when its fuid was flagged new on an
            // earlier load; both require needShowNew.
            if (needShowNew && item.contactRequestsVo?.readStatus == 0L) {
                item.contactRequestsVo?.newFlag = 1
                newTagFuid.put(it.fromUid, 1)
            } else if (needShowNew && newTagFuid.containsKey(it.fromUid)) {
                item.contactRequestsVo?.newFlag = 1
            } else {
                item.contactRequestsVo?.newFlag = 0
            }
            if (item.isContactItem()) {
                // Expired contact rows get acceptStatus 0 on the item's request object.
                if (item.contactRequestsVo?.isExpired == true) {
                    item.contactRequestsVo?.acceptStatus = 0
                }
            }
            //tag 为 0 时按 2 处理
            if (it.tag == 0) {
                it.tag = 2
            }
            // Sort key is tag*10 plus 0 for new or 1 for not new, or plus 2 for handled rows never
            // recorded. For example, a new unhandled row with tag 1 gives 10, and a handled row
            // with tag 2 gives 22.
            if (it.acceptStatus == 0L && !opFuid.containsKey(it.fromUid)) {
                //记录未处理用户的排序值
                item.sortId = it.tag * 10 + if (item.contactRequestsVo?.newFlag == 1) 0 else 1
                opFuid.put(it.fromUid, item.sortId)
            } else if (opFuid.containsKey(it.fromUid)) {
                item.sortId = it.tag * 10 + if (item.contactRequestsVo?.newFlag == 1) 0 else 1
            } else {
                item.sortId = it.tag * 10 + 2
            }
            userList.add(item)
        }
        // Ascending by sortId puts the tag-1 group before the tag-2 group. The sort is stable, so
        // rows with equal keys keep the cursor's _id order.
        userList.sortWith(kotlin.Comparator { o1, o2 ->
            o1.sortId - o2.sortId
        })
        var isOnlineHead = false
        var isOfflineHead = false
        // Only the first non-deleted row of the tag-1 group and of the tag-2 group gets a headTag,
        // and the adapter can use it as a section heading.
        userList.forEach {
            if (it.contactRequestsVo?.tag == 1 && !it.isDeleted() && !isOnlineHead) {
                it.headTag = "Ta\u4eec\u5f53\u524d\u5728\u7ebf"
                isOnlineHead = true
            } else if (it.contactRequestsVo?.tag == 2 && !it.isDeleted() && !isOfflineHead){
                it.headTag = "Ta\u4eec\u521a\u521a\u6765\u8fc7"
                isOfflineHead = true
            }
        }

        dataList.clear()
        dataList.addAll(userList)
        // Each high-node index counts positions among the items already placed, and offset shifts
        // later inserts past earlier ones. For example, indexes 2 and 5 end up at positions 2 and
        // 6.
        var offset = 0
        highNodeUserList.forEach {
            // Only high-node users whose md5Phone matches a local phone contact are shown; an
            // index outside 0..size is skipped.
            if (getAppManager().phoneContact.getPhoneContactItemByNumber(it.highNodeUser!!.md5Phone) == null) return@forEach
            val realIndex = it.highNodeUser!!.index + offset
            if (realIndex < 0 || realIndex > dataList.size) return@forEach
            dataList.add(realIndex, it)
            offset++
        }
        // Removing deleted items after insertion can move high-node items away from their
        // requested index.
        dataList.removeAll { it.isDeleted() }
        if (dataList.isNotEmpty()) {
            // The footer size check counts high-node items but not the header, which is added
            // afterwards at position 0 so it always comes first.
            if (!isRegisterTooEarly && dataList.size <= goWantToMeetItemLimit) {
                dataList.add(wantToMeetEnd)
            }
            dataList.add(0, MayKnownItem(true, false))
        }
        adapter.updateData(dataList)

    }

    /**
     * Only contact items are handled: the request row is deleted locally, then the dislike is
     * reported in a coroutine tied to the activity lifecycle.
     */
    private fun removeItem(item: MayKnownItem) {
        if (item.isContactItem()) {
            //本地删除
            PhoneContactRequestUtils.delete(item.contactRequestsVo)
            lifecycleScope.launch {
                MayKnownContactLoadManager.reportDisLike(item.contactRequestsVo!!.fromUid)
            }
        }
    }

    /**
     * Collects parallel lists of uid, subtype and tag for contact items not yet reported, and
     * records each uid in showUid. Subtypes are sent under both "subtypes" and "subtype".
     */
    internal fun reportShowEvent(showList: List<MayKnownItem>?,) {
        val tuids = mutableListOf<String>()
        val showSubtypes = mutableListOf<Int>()
        val tags = mutableListOf<Int>()
        showList?.forEach {
            if (it.isContactItem()) {
                val crv = it.contactRequestsVo!!
                if (!showUid.contains(crv.fromUid)) {
                    tuids.add(crv.fromUid)
                    showSubtypes.add(crv.subType)
                    showUid.add(crv.fromUid)
                    tags.add(crv.tag)
                }
            }
        }
        // An empty page reaches here with a null list; the report is still sent if no earlier one
        // went out.
        if (hasReportShowEvent && CollectionUtils.isEmpty(tuids)) return
        val fromSource = intent.getIntExtra(INTENT_KEY_FROM, 0)
        getAppManager().monitor.event.onEvent(
            EventId.KX_POSSIBLEKNOWPAGE_VIEW,
            EventReportType.SHOW,
            hashMapOf<String, Any>(
                "source" to fromSource,
                "tuids" to TextUtils.join(",", tuids),
                "subtypes" to TextUtils.join(",", showSubtypes),
                "subtype" to TextUtils.join(",", showSubtypes),
                "tags" to TextUtils.join(",", tags),
                "pagesession" to mPageSession
            )
        )
        hasReportShowEvent = true
    }

    private fun requestData() {
        lifecycleScope.launch {
            // The coroutine runs on the main thread, so the loading state is set before the IO
            // work starts.
            stateView.setState(PageState.State.LOADING)
            withContext(Dispatchers.IO) {
                val data = MayKnownContactLoadManager.refreshEnhancedContact()
                if (data != null) {
                    // When the refresh returns data, highNodeUserList is cleared and refilled with
                    // one item per high-node user inside the nullOr block.
                    data.highNodeUsers.nullOr {
                        highNodeUserList.clear()
                        forEach {
                            highNodeUserList.add(
                                MayKnownItem(
                                    HighNodeUser(
                                        it.md5Phone,
                                        it.aesPhone,
                                        it.contactName,
                                        it.smsContent,
                                        it.index
                                    )
                                )
                            )
                        }
                    }
                }
                // The loader is started only after highNodeUserList is filled, so the first
                // mergeData can insert those items. The state is set to NORMAL before the cursor
                // arrives.
                withContext(Dispatchers.Main) {
                    this@MayKnownActivity.InitLoader(
                        ENHANCE_RECOMMEND_LOADER_ID,
                        null,
                        this@MayKnownActivity
                    )
                    stateView.setState(PageState.State.NORMAL)
                }
            }
        }
    }

    private fun updateUIOnDataLoad(hasData: Boolean) {
        if (hasData) {
            // The emptyLayout lazy runs on the first call of either branch, so the stub is
            // inflated even when data exists; it is then just hidden.
            emptyLayout.visibility = View.GONE
        } else {
            reportShowEvent(null)
            emptyLayout.visibility = View.VISIBLE
        }
    }

    override fun finish() {
        // ContactCardActions is cleared before the activity finishes.
        ContactCardActions.clear()
        super.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChanged(event: ContactChangedEvent?) {
        // Rebinds every row when contacts change; any exception from the adapter is swallowed.
        runCatching {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_may_known)
        initActionBar()
        initViews()
        EventBusHelper.getInstance().register(this)
        //进入页面时隐藏红点（TODAY 状态除外）
        if (clickStatus != CLICK_STATUS.TODAY) MayKnownContactLoadManager.hideMayKnownRed()

        // Loading and page-time reporting wait for the dialog callback and are skipped if the
        // activity is already finishing.
        MayKnownUploadContactGuideDialog.show(this) {
            if (!isFinishing) {
                requestData()
                getAppManager().monitor.event.pageShowTime(
                    this,
                    PageName.POSSIBLE_KNOW,
                    null
                )
            }
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {  // 创建一个数据加载器
        val mSelectArgs = arrayOf("302") //302可能认识
        // Selects the contact request rows of type 302 (the people-you-may-know type), ordered by
        // _id; mergeData's stable sort keeps that order within equal keys.
        return CursorLoader(
            this,
            ContactRequestUris.CONTACT_REQUEST,
            null,
            "request_type=? ",
            mSelectArgs,
            "_id"
        )
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sent once per activity. The count is userList's size, so high-node items, the header and the
     * footer are not counted.
     */
    fun reportBottomView(){
        if (!hasReportBottomEvent){
            getAppManager().monitor.event.onEvent(EventId.KX_POSSIBLEKNOWPAGE_BOTTOM, EventReportType.SHOW, hashMapOf("pagesession" to mPageSession,"count" to userList.size))
            hasReportBottomEvent = true
        }
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (data != null) {
            Logger2.debug(TAG, "onLoadFinished count:" + data.count)
            val list =
                ContactRequestsVo.buildFromCursorForRecommendContact(data, false, false)
            // A failure in mergeData is swallowed, and the emptiness check below then reads
            // whatever dataList holds.
            runCatching {
            mergeData(list)
            }
            // A non-empty dataList always includes the header item, so any shown row means data is
            // present.
            if (CollectionUtils.isEmpty(dataList)) {
                updateUIOnDataLoad(false)
            } else {
                updateUIOnDataLoad(true)
            }
        } else {
            updateUIOnDataLoad(false)
        }
    }


}
