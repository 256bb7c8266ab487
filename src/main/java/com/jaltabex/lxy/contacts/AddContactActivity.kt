/*
 * Shows the add-contact screen: quick entries for search, scan, phone contacts and three
 * invitation links, above a list of recommended contacts loaded by a cursor loader from the
 * contact request table. onLoadFinished filters, numbers and sorts each load result into one
 * shared list that both the adapter and the show-tracking helper read. Scrolling drives exposure
 * reporting: the scroll listener tracks the last visible position, feeds ListItemShowHelper, and
 * reports reaching the bottom once. Every analytics event carries the same page session string for
 * this instance. The activity registers on the event bus in onCreate and unregisters in onDestroy.
 */
package com.jaltabex.lxy.contacts

import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.bean.MayKnownItem
import com.jaltabex.lxy.contacts.databinding.LayoutActivityAddContact2Binding
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBus
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.helper.AddFriendsHelper
import com.jaltabex.lxy.uikit.listui.list.BaseRecyclerView
import com.jaltabex.lxy.uikit.listui.list.ListItemShowHelper
import com.jaltabex.lxy.uikit.listui.list.ListItemShowListener
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import com.jaltabex.tk.kernel.compat.InitLoader
import com.jaltabex.tk.kernel.jvm.CurrentTime
import java.util.Collections
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ContactRequestTb
import unnamed.ContactsHelper
import unnamed.LogUtil

class AddContactActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor> {

    private val TAG = "AddContactActivity"
    private val CONTACT_LOADER_ID = 1
    /**
     * Millisecond timestamp taken when the activity is constructed; it is sent as pagesession in
     * each event from this instance, so they all share one key.
     */
    private val mPageSession = CurrentTime.millis.toString()
    /**
     * Assigned only inside the _binding initializer, so _binding must be accessed (setContentView
     * in onCreate) before anything uses the adapter.
     */
    lateinit var mAdapter: AddContactAdapter

    /**
     * Last visible list position, refreshed by the scroll listener and passed to
     * ListItemShowHelper together with mListData.
     */
    internal var mLastItemPosition: Int = 0
    private var mRecyclerView: BaseRecyclerView? = null
    private var hasReportShowEvent = false
    private var hasReportBottomEvent = false
    /**
     * The same list object is handed to the adapter and the show helper, and onLoadFinished
     * rebuilds it in place.
     */
    internal var mListData: MutableList<MayKnownItem> = ArrayList()
    /**
     * True until the first onScrolled callback, which then reports the items visible at that
     * moment once.
     */
    internal var mIsFirstVisible = true
    /**
     * Lazy, so the helper is created on first use from a scroll callback; its listener forwards
     * only non-empty batches of shown items.
     */
    internal val listItemShowHelper by lazy {
        ListItemShowHelper<MayKnownItem>(object : ListItemShowListener {
            override fun onItemShowWhenIdle(showItemList: MutableList<*>) {
                if (showItemList.isNotEmpty()) {
                    // The helper is typed on MayKnownItem and only ever given mListData, which is
                    // why this cast holds.
                    reportUserShowEvent(showItemList as MutableList<MayKnownItem>)
                }
            }
        })
    }

    /**
     * Inflates the layout and wires every entry click, the scroll listener and the adapter in one
     * place; setContentView in onCreate is the first access.
     */
    private val _binding by lazy {
        LayoutActivityAddContact2Binding.inflate(layoutInflater).apply {
            // 搜索
            searchEntry.setOnClickListener {
                startActivity(getAppManager().intentHandler.searchUserIntent)
                getAppManager().monitor.event.onEvent(EventId.KX_ADDFRIEND_SEARCH, EventReportType.CLICK)
            }
            // 扫一扫
            scanEntry.setOnClickListener {
                // Scanning is skipped while voip reports working, but the click is still reported.
                if (!getAppManager().voip.working) {
                    startActivity(getAppManager().intentHandler.scanIntent)
                }
                reportItemClick(1)
            }
            // 手机联系人
            phoneContactEntry.setOnClickListener {
                startActivity(
                    getAppManager().intentHandler.getPhoneContactIntent(
                        "upload_contact_from_thread_menu"
                    )
                )
                reportItemClick(2)
            }
            // 邀请好友
            inviteEntry.setOnClickListener {
                // The three invite entries differ only in the last argument, 1 to 3, and report
                // click types 3 to 5.
                AddFriendsHelper.generateInvitationLink(this@AddContactActivity, 2, 1)
                reportItemClick(3)
            }
            inviteSecondEntry.setOnClickListener {
                AddFriendsHelper.generateInvitationLink(this@AddContactActivity, 2, 2)
                reportItemClick(4)
            }
            inviteThirdEntry.setOnClickListener {
                AddFriendsHelper.generateInvitationLink(this@AddContactActivity, 2, 3)
                reportItemClick(5)
            }
            // 推荐好友列表
            val recyclerView = mayknownList
            recyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerview: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerview, newState)
                    val layoutManager = recyclerview.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        mLastItemPosition = layoutManager.findLastVisibleItemPosition()
                        // Reaching the final adapter item fires the bottom event, which
                        // reportBottomView limits to once per page.
                        if (mLastItemPosition == mAdapter.itemCount - 1) {
                            reportBottomView()
                        }
                    }

                    // Exposure is handed to the helper only once the list comes to rest, using the
                    // position computed above.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        listItemShowHelper.onScrollIdle(
                            this@AddContactActivity.mListData,
                            mLastItemPosition
                        )
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (mIsFirstVisible) {
                        mIsFirstVisible = false
                        val layoutManager = recyclerView.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            mLastItemPosition = layoutManager.findLastVisibleItemPosition()
                            listItemShowHelper.onRefresh(this@AddContactActivity.mListData, mLastItemPosition)
                        }
                    }
                }
            })
            mAdapter = AddContactAdapter(
                this@AddContactActivity,
                mListData,
                mPageSession
            )
            recyclerView.adapter = mAdapter
            mRecyclerView = recyclerView
        }
    }

    /**
     * Uids already sent in a user-show event, so each recommended contact is reported at most once
     * per page.
     */
    private var showUid = mutableListOf<String>()

    /**
     * Maps each fromUid to the sortId it got on first appearance; it survives loader reloads, so
     * items keep their position and stay listed after becoming friends.
     */
    private val opFuid = mutableMapOf<String, Int>()

    private fun initActionBar() {
        val toolbar = initToolbar(R.string.add_contact_title)
        toolbar.setBackgroundResource(com.jaltabex.lxy.uikit.R.color.new_ui_color_D5)
    }

    /**
     * Quick-entry clicks report type 1 for scan, 2 for phone contacts and 3 to 5 for the invite
     * entries.
     */
    private fun reportItemClick(type: Int) {
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADDFRIEND_QUICKENTRY, EventReportType.CLICK, hashMapOf("type" to type)
        )
    }

    private val pageId = 803

    override fun getPageId(): Int {
        return pageId
    }

    private fun reportPageShow() {
        // Maps the launching extra to a source code; a missing or unrecognised value reports 0.
        val stringExtra = intent.getStringExtra("upload_contact_from")

        var source = 0
        when (stringExtra) {
            "upload_contact_from_thread_menu" -> {
                source = 1
            }
            "upload_contact_from_discover_menu" -> {
                source = 2
            }
            "upload_contact_from_newcontact_menu" -> {
                source = 3
            }
        }
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADDFRIEND_SHOW, EventReportType.SHOW, hashMapOf("source" to source, "pagesession" to mPageSession)
        )
    }

    /**
     * Collects only contact items whose fromUid is new to showUid, keeping tuids and subtypes in
     * matching order. The first call always reports, even with nothing new or a null list; later
     * calls return early when no new uid was found.
     */
    internal fun reportUserShowEvent(showList: MutableList<MayKnownItem>?) {
        val suids = mutableListOf<String>()
        var subType = mutableListOf<Int>()
        showList?.forEach {
            if (it.isContactItem) {
                if (!showUid.contains(it.contactRequestsVo!!.fromUid)) {
                    suids.add(it.contactRequestsVo!!.fromUid)
                    subType.add(it.contactRequestsVo!!.subType)
                    showUid.add(it.contactRequestsVo!!.fromUid)
                }
            }
        }
        if (hasReportShowEvent && CollectionUtils.isEmpty(suids)) {
            return
        }
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADDFRIEND_USER_SHOW, EventReportType.SHOW, hashMapOf(
                "tuids" to TextUtils.join(",", suids),
                "subtypes" to TextUtils.join(",", subType),
                "pagesession" to mPageSession
            )
        )
        hasReportShowEvent = true
    }

    /**
     * Ascending by sortId, so items numbered from 1 in onLoadFinished come before those numbered
     * from 10001.
     */
    private fun sortList(list: MutableList<MayKnownItem>) {
        list.sortWith(kotlin.Comparator { left, right: MayKnownItem ->
            val sortId = left.sortId - right.sortId
            sortId
        })
    }

    /**
     * A contact change only redraws existing rows; the list itself is rebuilt only when the loader
     * delivers a new cursor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChanged(event: ContactChangedEvent?) {
        mAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(_binding.root)
        initActionBar()
        InitLoader(
            this,
            CONTACT_LOADER_ID, null, this
        )
        reportPageShow()
        // Registered after the binding exists, so onContactChanged can rely on mAdapter being set.
        EventBus.getInstance().register(this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // Queries every column of contact requests whose request_type equals 302, ordered by _id.
        return CursorLoader(
            this,
            ContactRequestTb.CONTENT_URI,
            null,
            "request_type=? ",
            arrayOf(
                302.toString()
            ),
            "_id"
        )
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so bus events stop reaching this activity as it is
        // torn down.
        EventBus.getInstance().unregister(this)
        ContactsHelper.release()
        super.onDestroy()
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        data?.let {
            LogUtil.log(TAG, "onLoadFinished count:" + it.count)
            var sortId = 0
            val list = ContactRequestsVo.buildFromCursorForRecommendContact(it, false, true)
            // The first load shuffles the fresh rows so sortIds are handed out in random order;
            // later loads keep that order through opFuid and just empty the shared list.
            if (mListData.isEmpty()) {
                Collections.shuffle(list!!)
            } else {
                mListData.clear()
            }
            for (v in list!!) {
                // Friends are dropped unless they were already listed, so someone who becomes a
                // friend while the page is open keeps their row.
                if (Global.appManager.contact.isFriend(v.fromUid) && !opFuid.containsKey(v.fromUid)) {
                    continue
                }

                val item = MayKnownItem(v)
                v.subType = v.subType + 20
                //预防逻辑错误添加好友，提前判断是否过期
                if (item.isContactItem) {
                    item.contactRequestsVo?.let {
                        // Forcing acceptStatus to 0 also puts an expired request into the
                        // low-numbered group when sortIds are assigned below.
                        val isExpired = it.isExpired
                        if (isExpired == true) {
                            v.acceptStatus = 0
                        }
                    }
                }
                // Example on first load after shuffle: A pending, B not pending, C pending gives
                // A=1, B=2+10000=10002, C=3, so the sorted list is A, C, B. A uid already in
                // opFuid keeps its earlier id on any later load.
                if ((v.acceptStatus == 0L) && !opFuid.containsKey(v.fromUid)) {
                    opFuid[v.fromUid] = ++sortId
                    item.sortId = opFuid[v.fromUid]!!
                } else {
                    if (opFuid.containsKey(v.fromUid)) {
                        item.sortId = opFuid[v.fromUid] ?: 0
                    } else {
                        opFuid[v.fromUid] = ++sortId + 10000
                        item.sortId = opFuid[v.fromUid]!!
                    }
                }
                mListData.add(item)
            }
            sortList(this.mListData)
            // The empty view shows when the cursor had no rows or every row was filtered out.
            _binding.emptyView.visibility = if (mListData.isEmpty()) View.VISIBLE else View.GONE
            // Passes the same shared list back to the adapter after sorting.
            mAdapter.updateData(this.mListData)
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sends the bottom event with the current list size at most once per activity instance.
     */
    fun reportBottomView() {
        if (!hasReportBottomEvent) {
            // 数据上报事件
            getAppManager().monitor.event.onEvent(
                EventId.KX_ADDFRIEND_USER_BOTTOM,
                EventReportType.SHOW,
                hashMapOf("pagesession" to mPageSession, "count" to mListData.size)
            )
            hasReportBottomEvent = true

        }
    }
}
