/*
 * Shows contact requests read from a content provider query and reports analytics on how the list
 * is seen. In onCreate the layout is bound, the list and view-model observers are set up, a cursor
 * loader starts and the activity joins the event bus. Each loaded cursor is turned into
 * ContactRequestsVo rows and passed to the view model, whose live item list is sent to the
 * adapter. Scroll callbacks feed a ListItemShowHelper that reports newly visible users, and a
 * bottom-reached event is sent once. One session string, taken at construction, is attached to
 * each event sent from here.
 */
package com.jaltabex.lxy.contacts.addcontact

import android.annotation.SuppressLint
import android.app.Activity
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.addcontact.bean.AddContactItem
import com.jaltabex.lxy.contacts.databinding.LayoutActivityAddContactBinding
import com.jaltabex.lxy.contacts.util.ResultCodeUtils
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.ListItemShowHelper
import com.jaltabex.lxy.uikit.listui.list.ListItemShowListener
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import com.jaltabex.tk.kernel.compat.InitLoader
import com.jaltabex.tk.kernel.jvm.CurrentTime
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ContactRequestUris
import unnamed.Logger2

class AddContactActivity : BaseActionBarActivity(),

    ILoaderCallbacks<Cursor> {

    /**
     * Returned from getPageId.
     */
    private val pageId = 803

    private val vm: AddContactVM by viewModels()

    /**
     * Passed to InitLoader; onCreateLoader ignores the id it receives, so this is the only query
     * the activity builds.
     */
    private val CONTACT_LOADER_ID = 0x1

    private lateinit var binding: LayoutActivityAddContactBinding

    /**
     * Cleared on the first onScrolled, so the initial-visibility report runs only once.
     */
    private var mIsFirstVisible = true
    /**
     * Written by both scroll callbacks and read when the list goes idle, so the helper always gets
     * the latest known last visible index.
     */
    private var mLastItemPosition = 0
    /**
     * Holds every fromUid already reported, so each user is reported at most once for the life of
     * this activity.
     */
    private var showUid: MutableList<String> = ArrayList()
    private var hasReportShowEvent = false
    private var hasReportBottomEvent = false

    /**
     * 页面session
     */
    private val mPageSession = CurrentTime.millis.toString()

    private fun addObserve() {
        vm.liveItemList.observe(this) {
            mAdapter.submitList(it)
        }
        vm.liveState.observe(this) {
            // Any state other than LOADING hides the progress bar.
            if (it == AddContactVM.State.LOADING) {
                showBaseProgressBar()
            } else {
                hideBaseProgressBar()
            }
        }
        vm.liveAddResult.observe(this) {
            // The non-null assertion throws if the view model posts a null result.
            ResultCodeUtils.showAddFriendResult(this, it!!)
        }
    }

    /**
     * Registered as a field initializer so it exists before the activity starts. The adapter
     * launches it, and a non-empty "info" extra in an OK result is sent to the view model; other
     * results are dropped.
     */
    private val modifyAccountLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                if (intent != null) {
                    val info = intent.getStringExtra("info")
                    if (!info.isNullOrEmpty()) {
                        vm.updateAccount(info)
                    }
                }
            }
        }

    private val mAdapter by lazy {
        AddContactAdapter(
            this, vm, modifyAccountLauncher, mPageSession
        )
    }

    private fun initToolbar() {
        initToolbar(R.string.add_contact_title, true)
    }

    private fun initView() {
        binding.addContactList.run {
            layoutManager = LinearLayoutManager(
                this@AddContactActivity, LinearLayoutManager.VERTICAL, false
            )
            // On each scroll-state change the last visible index is recorded, and the bottom event
            // is sent when it is the final adapter position. When scrolling stops, the helper
            // receives the items and that index.
            setOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        mLastItemPosition = layoutManager.findLastVisibleItemPosition()
                        // 列表底部测量
                        if (mLastItemPosition == mAdapter.getItemCount() - 1) {
                            reportBottomView()
                        }
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        listItemShowHelper.onScrollIdle(vm.itemList, mLastItemPosition)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Items shown before any scroll are reported here through the helper's
                    // onRefresh, using the range visible after the first layout.
                    if (mIsFirstVisible) {
                        mIsFirstVisible = false

                        // 初始化后第一次可见会执行这里
                        val layoutManager = recyclerView.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            mLastItemPosition = layoutManager.findLastVisibleItemPosition()
                            listItemShowHelper.onRefresh(
                                vm.itemList, mLastItemPosition
                            )
                        }
                    }
                }
            })
            adapter = mAdapter
        }
    }

    private fun reportPageShow() {
        // 未知来源
        val reportFrom =
            0
        // Maps the caller's extra to a source code: thread menu 1, discover menu 2, new-contact
        // menu 3, and 0 when the extra is missing or unknown.
        val uploadResource = intent.getStringExtra("upload_contact_from")

        val source = when (uploadResource) {
            "upload_contact_from_thread_menu" -> 1
            "upload_contact_from_discover_menu" -> 2
            "upload_contact_from_newcontact_menu" -> 3
            else -> reportFrom
        }

        appManager.monitor.event.onEvent(
            EventId.KX_ADDFRIEND_SHOW,
            EventReportType.SHOW,
            hashMapOf("source" to source, "pagesession" to mPageSession)
        )
    }

    @delegate:SuppressLint("VisibleForTests")
    private val listItemShowHelper by lazy {
        // The callback reports only when the helper passes a non-empty list of shown items.
        ListItemShowHelper(object : ListItemShowListener<AddContactItem?> {
            override fun onItemShowWhenIdle(showItemList: List<AddContactItem?>) {
                // 列表可见项测量
                if (showItemList.isNotEmpty()) {
                    reportUserShowEvent(showItemList)
                }
            }
        })
    }

    /**
     * Collects fromUid and subType in two parallel lists, skipping null items, items without a
     * request and users already in showUid. For example, with showUid = [a] and items a, b, b, c,
     * only "b,c" is reported, because b is added to showUid on its first match.
     */
    internal fun reportUserShowEvent(showList: List<AddContactItem?>?) {
        val uids = ArrayList<String?>()
        val types = ArrayList<Int?>()
        if (showList != null) {
            for (item in showList) {
                if (item != null && item.contactRequestsVo != null && !showUid.contains(item.contactRequestsVo.fromUid)) {
                    uids.add(item.contactRequestsVo.fromUid)
                    types.add(item.contactRequestsVo.subType)
                    showUid.add(item.contactRequestsVo.fromUid)
                }
            }
        }

        // The first call sends an event even when nothing new was found; later calls with no new
        // users send nothing.
        if (hasReportShowEvent && CollectionUtils.isEmpty(uids)) {
            return
        }

        appManager.monitor.event.onEvent(
            EventId.KX_ADDFRIEND_USER_SHOW, EventReportType.SHOW,
            hashMapOf(
                "tuids" to TextUtils.join(",", uids),
                "subtypes" to TextUtils.join(",", types),
                "pagesession" to mPageSession
            )
        )
        hasReportShowEvent = true
    }

    override fun getPageId(): Int {
        return pageId
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChanged(event: ContactChangedEvent?) {
        // Runs on the main thread and asks the view model to refresh after a contact change.
        vm.onContactChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutActivityAddContactBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        initToolbar()
        initView()
        addObserve()
        InitLoader(CONTACT_LOADER_ID, null, this)
        // Unregistered in onDestroy before super.onDestroy.
        EventBusHelper.getInstance().register(this)

        reportPageShow()
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // Binds "302" to the request_type placeholder; rows come back ordered by _id.
        val args = arrayOf(
            "302"
        )
        return CursorLoader(
            this, ContactRequestUris.REQUEST_URI, null,
            "request_type=? ", args, "_id"
        )
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {

    }

    fun reportBottomView() {
        if (!hasReportBottomEvent) {
            appManager.monitor.event.onEvent(
                EventId.KX_ADDFRIEND_USER_BOTTOM, EventReportType.SHOW,
                hashMapOf(
                    "pagesession" to mPageSession,
                    "count" to vm.itemList.filter { it.contactRequestsVo != null }.size
                )
            )
            hasReportBottomEvent = true
        }
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        // A null cursor is ignored, so the list keeps what it showed before.
        if (data != null) {
            Logger2.log(TAG, "onLoadFinished count:" + data.count)
            val updateData =
                ContactRequestsVo.buildFromCursorForRecommendContact(data, false, true)
            // Throws if the builder returns null.
            vm.updateData(updateData!!)
        }
    }

    companion object {
        const val TAG: String = "AddContactActivity"

    }
}
