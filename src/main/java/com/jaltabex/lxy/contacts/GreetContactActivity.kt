/*
 * Shows the incoming contact requests for the subclass's sourceType, read from a content provider
 * through a cursor loader. onCreate sets up the toolbar, the list and the loader. Each finished
 * cursor is turned into FriendRequestItem rows off the main thread, and those rows are submitted
 * to the adapter on the main thread. Deletes, clears and row clicks go through the adapter
 * callbacks to ContactCardActions and UserDetailActivity. mHasDeleteAction records that a delete
 * came from this page, so the next empty cursor is applied instead of ignored.
 */
package com.jaltabex.lxy.contacts

import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.ListItemShowHelper
import com.jaltabex.lxy.uikit.listui.list.ListItemShowListener
import com.jaltabex.lxy.uikit.rv.NoCrashLinearLayoutManager
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import com.jaltabex.tk.kernel.compat.InitLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AppHolder
import unnamed.ContactCardActions
import unnamed.ContactRequestUris
import unnamed.Logger2
import unnamed.PushNotifier

/**
 * Subclasses supply the title, the source type used by both the query and the mark-read calls, and
 * the adapter config.
 */
abstract class GreetContactActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor> {

    companion object {
        /**
         * onCreateLoader builds the same query whatever id it gets.
         */
        private const val NEW_FRIEND_LOADER_ID = 3
        private val TAG = GreetContactActivity::class.java.simpleName
    }

    /**
     * Set by every delete or clear from this page and cleared after the next applied load; while
     * false, an empty cursor does not replace a non-empty list.
     */
    internal var mHasDeleteAction = false
    /**
     * Updated on each scroll state change and on the first scroll, then handed to
     * listItemShowHelper as the last row that counts as shown.
     */
    private var mLastItemPosition = 0
    internal val eventBiz by lazy { intent.getIntExtra("key_biz", 1) }
    internal val eventFrom by lazy { intent.getStringExtra("key_from") ?: "menu" }

    /**
     * Lazy views are first read in initActionBar and initView, so setContentView in onCreate must
     * run before either.
     */
    private val mToolbar: Toolbar by lazy { initToolbar(-1) }
    private val mTitleView: TextView by lazy { mToolbar.findViewById(R.id.title) }
    internal val mEmptyView: View by lazy { findViewById(R.id.no_history_area) }
    internal val mClearView: TextView by lazy { findViewById(com.jaltabex.lxy.uikit.R.id.action_button) }
    private val mHistoryRecyclerView: RecyclerView by lazy { findViewById(R.id.contact_request_list) }

    /**
     * Stays true until the first onScrolled callback, which reports the rows visible before any
     * scroll has settled.
     */
    private var mIsFirstVisible = true
    /**
     * A newer cursor cancels this job, so an older conversion cannot overwrite newer rows.
     */
    private var mLoadJob: Job? = null

    /**
     * Turns false after the first non-empty batch is reported, so the page show event fires at
     * most once per activity instance.
     */
    internal var needLog = true
    private val listItemShowHelper by lazy {
        ListItemShowHelper<FriendRequestItem>(object : ListItemShowListener<FriendRequestItem> {
            override fun onItemShowWhenIdle(showItemList: List<FriendRequestItem>) {
                // runCatching keeps a JSON or monitor failure from reaching the scroll callback.
                runCatching {
                    if (needLog && showItemList.isNotEmpty()) {
                        val array = JSONArray()
                        for (i in showItemList) {
                            // Rows without a requestsVO are skipped, so the array can be shorter
                            // than showItemList.
                            i.requestsVO?.let {
                                val jsonObject = it.getJsonObject()
                                array.put(jsonObject)
                            }
                        }
                        val data = hashMapOf<String, Any?>(
                            "fuid_list" to array.toString(),
                            "source" to eventFrom,
                            "biz" to eventBiz,
                        )
                        getAppManager().monitor.event.onEvent(
                            EventId.KX_CLIENT_NEWFRIEND_PAGE_SHOW,
                            EventReportType.VIEW,
                            data
                        )
                        needLog = false
                    }
                }
            }
        })
    }

    /**
     * Builds one entry of fuid_list. The checks run in order, so a request from someone who is
     * already a friend gets 3 even when it is expired. Flag 1 needs a type below 100, a non-empty
     * requestRid and isSenderParseFromRid false; anything left gets 4. Example: an unexpired
     * non-friend request with type 5 and a requestRid that fails isSenderParseFromRid gets 1.
     */
    private fun ContactRequestsVo.getJsonObject(): JSONObject {
        val json = JSONObject()
        val buttonFlag = when {
            Global.appManager.contact.isFriend(fromUid) -> {
                // 已经是好友
                3
            }

            isExpired() -> {
                // 已失效
                2
            }

            type < 100 && !TextUtils.isEmpty(requestRid) && !ContactRequestsVo.isSenderParseFromRid(
                requestRid
            ) -> {
                1
            }

            else -> {
                4
            }
        }
        json.put("fuid", fromUid)
        json.put("sourcetype", sourceType)
        json.put("buttonflag", buttonFlag)
        json.put("applytext", requestInfo)
        return json
    }

    /**
     * The first callback removes by uid, the second opens the user detail page and logs the click,
     * and the third deletes by the request's fromUid. Both removal paths set mHasDeleteAction
     * before the provider changes, so an empty cursor that follows is applied.
     */
    internal val mAdapter by lazy {
        FriendRequestAdapter(
            this,
            config,
            {
                mHasDeleteAction = true
                ContactCardActions.removeByUid(it)
            },
            { item, _ ->
                item.requestsVO?.let { data ->
                    UserDetailActivity.jump2UserDetail(
                        this, data.type,
                        data.identifyCode, data.requestRid, data.convert2ContactInfoItem(),
                        0, data.applyTime, data.applyExpireSec,
                        config.subType, config.from
                    )

                    getAppManager().monitor.event.onEvent(
                        EventId.KX_NEWFRIEND_USERCLICK,
                        EventReportType.CLICK,
                        hashMapOf(
                            "tuid" to data.fromUid,
                            "source" to eventFrom,
                            "biz" to eventBiz,
                        )
                    )
                }
            },
            {
                // Rows without a requestsVO are left alone and do not set the delete flag.
                it.requestsVO?.let { d ->
                    mHasDeleteAction = true
                    ContactCardActions.deleteByFromUid(d.fromUid)
                }
            }
        )
    }

    abstract val titleText: String
    abstract val sourceType: Int
    abstract val config: FriendRequestAdapterConfig

    private fun initActionBar() {
        mTitleView.text = titleText
        mClearView.setText(R.string.string_clear)
        mClearView.setOnClickListener {
            MaterialDialogBuilder(this)
                .autoDismiss(true)
                .content(R.string.confirm_clear)
                .negativeText(com.jaltabex.lxy.uikit.R.string.alert_dialog_cancel)
                .positiveText(R.string.string_clear)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(dialog: MaterialDialog) {
                        super.onPositive(dialog)
                        // A delete from this page, so the empty cursor that follows is applied.
                        mHasDeleteAction = true
                        ContactCardActions.clearAll()
                        // Disabled at once; updateData enables it again only when a later applied
                        // load has rows.
                        mClearView.isEnabled = false
                    }
                }).build().show()
        }
        setSupportActionBar(mToolbar)
    }


    private fun initView() {
        // If this manager is not a LinearLayoutManager, the casts below yield null, and no
        // positions are read or reported.
        mHistoryRecyclerView.layoutManager = NoCrashLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mHistoryRecyclerView.adapter = mAdapter
        mHistoryRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                    mLastItemPosition = it.findLastVisibleItemPosition()
                }
                // Shown rows are reported only when scrolling settles, using the position read
                // just above.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listItemShowHelper.onScrollIdle(mAdapter.currentList, mLastItemPosition)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Runs only once, so the first visible rows are reported even if the user never
                // scrolls.
                if (mIsFirstVisible) {
                    mIsFirstVisible = false
                    (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                        mLastItemPosition = it.findLastVisibleItemPosition()
                        listItemShowHelper.onRefresh(mAdapter.currentList, mLastItemPosition)
                    }
                }
            }
        })
    }

    /**
     * Builds the rows on the IO dispatcher, reading the friend state and expiry of each request,
     * then switches to Main for the adapter and views. A null or empty list submits no rows, which
     * disables Clear and shows the empty view.
     */
    internal suspend fun updateData(data: ArrayList<ContactRequestsVo>? = null) {
        return withContext(Dispatchers.IO) {
            val ansList = ArrayList<FriendRequestItem>()
            synchronized(this) {
                data?.forEach {
                    ansList.add(
                        FriendRequestItem(
                            requestsVO = it,
                            isFriend = getAppManager().contact.isFriend(it.fromUid),
                            isExpired = it.isExpired()
                        )
                    )
                }
            }
            // The adapter and the views are touched only on the main thread.
            return@withContext withContext(Dispatchers.Main) {
                mAdapter.submitList(ansList)
                mClearView.isEnabled = ansList.isNotEmpty()
                mEmptyView.isVisible = ansList.isEmpty()
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChanged(contactChangedEvent: ContactChangedEvent?) {
        // The rows shown, with their friend state read again.
        mAdapter.currentList.forEach { it.isFriend = getAppManager().contact.isFriend(it.requestsVO?.fromUid) }
        // Items are changed in place, so the adapter is told directly instead of receiving a newly
        // submitted list.
        mAdapter.notifyDataSetChanged()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearby_history)
        initActionBar()
        initView()

        // Starts the query built in onCreateLoader; its results arrive in onLoadFinished.
        InitLoader(NEW_FRIEND_LOADER_ID, null, this)

        if (pageId == 10) {
            PushNotifier.clearNotification(AppHolder.getInstance().getContext(), 7, null)
        }

        // Requests of this source type are marked read on open and again in onDestroy, which also
        // covers requests that arrive while the page is shown.
        ContactCardActions.markRead(sourceType)
        // Registered here and unregistered in onDestroy, so events are received for the activity's
        // whole lifetime.
        EventBusHelper.getInstance().register(this)
        getAppManager().monitor.event.onEvent(
            EventId.KX_CLIENT_NEWFRIEND,
            EventReportType.SHOW,
            hashMapOf(
                "source" to eventFrom,
                "biz" to eventBiz,
            )
        )
    }

    /**
     * The args parameter is shadowed and unused; rows are filtered on sourceType, rows with
     * request_type 99 are excluded, and the newest _id comes first.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val args = arrayOf(sourceType.toString(), "99")
        return CursorLoader(
            this,
            ContactRequestUris.CONTENT_URI,
            null,
            "source_type=? and request_type!=? ",
            args,
            "_id DESC"
        )
    }

    override fun onDestroy() {
        ContactCardActions.markRead(sourceType)
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * A null cursor is ignored. Each cursor cancels the previous conversion job, so only the
     * newest cursor reaches the adapter.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        cursor?.run {
            mLoadJob?.cancel()
            mLoadJob = lifecycleScope.launch {
                runCatching {
                    Logger2.info(TAG, "onLoadFinished count:${count}")
                    val data = ContactRequestsVo.buildFromCursorForShow(cursor)
                    // An empty result is dropped while rows are shown, unless this page deleted
                    // something. Example: after the Clear dialog sets the flag, the empty cursor
                    // passes, the list empties and the empty view is shown.
                    if (data.isEmpty() && mAdapter.currentList.isNotEmpty() && !mHasDeleteAction) {
                        return@launch
                    }
                    updateData(data)
                    // Reset after each applied update, so the next empty cursor without a new
                    // delete is ignored again.
                    mHasDeleteAction = false
                }
            }
        }
    }
}
