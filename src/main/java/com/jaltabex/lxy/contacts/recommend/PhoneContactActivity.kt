/*
 * Lists the device's phone contacts that match accounts on the server, sorted into groups, once
 * contacts permission is granted. onCreate reads the launch source from the intent, starts a
 * loader over contact-request rows of type 101 or 102, and then either shows a consent dialog or
 * goes straight to the permission check. After a grant, startOperation either uploads the phone
 * book first or reuses the cached upload; both paths end in doPullData, which pages through server
 * matches. Every loader result is filtered against mLoadedPhoneMap and regrouped by sort() into
 * mShowData, the list shared with the adapter, before updateUI refreshes the views. EventBus
 * registration in onCreate is undone in onDestroy.
 */
package com.jaltabex.lxy.contacts.recommend

import com.jaltabex.lxy.permission.request
import android.content.SharedPreferences
import android.database.Cursor
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.api.contact.apiMobileContacts
import com.jaltabex.lxy.api.generate.all.api.contact.contact.MobileContact
import com.jaltabex.lxy.api.generate.all.api.contact.contact.MobileContacts
import com.jaltabex.lxy.contact.PhoneContactUploadListener
import com.jaltabex.lxy.contact.bean.PhoneContactItem
import com.jaltabex.lxy.contact.bean.PhoneContactVo
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutActivityPhoneContactBinding
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.BaseRecyclerView
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.lxy.uikit.widget.dialog.KxActionDialog
import com.jaltabex.lxy.uikit.widget.dialog.KxActionDialogClickListener
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import com.jaltabex.tk.kernel.compat.InitLoader
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ContactRequestUris
import unnamed.ContentObserverRegistry
import unnamed.PhoneContactRequestUtils
import unnamed.Md5Utils
import unnamed.NetworkUtil2
import unnamed.CustomToast
import unnamed.QueryCompleteCallback
import unnamed.IntentUtils

/**
 * Declared open so a subclass can override uploadFinish; it also acts as its own loader callback
 * for the contact-request cursor.
 */
open class PhoneContactActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor> {

    /**
     * Upper bound on pages requested by pullData; it is compared with mPullCount, which counts
     * every page fetched so far.
     */
    private val MAX_PULL_COUNT = 200

    /**
     * Passed to the adapter. mAdapter is lazy and first read in initUI, after obtainIntent has
     * run, so the adapter gets the subtype picked from the intent. It stays 99 when the extra is
     * missing or unknown.
     */
    private var mSubtype = 99

    /**
     * Reported as "source" with every monitor event here; obtainIntent sets it to 2 for the thread
     * entry and to 3 for the main entry, otherwise it stays 0.
     */
    private var mSource = 0
    /**
     * Tag handed to uploadPhoneContact to identify where the upload started.
     */
    private var mUploadFrom: String = "20"
    /**
     * MD5 of the current user's country code followed by the mobile number, sent as md5Phone on
     * every page request. It is computed when the activity is constructed, so user info must
     * already be present then.
     */
    private val selfPhoneMd5 = Md5Utils.md5(
        appManager.user.current.info.countryCode + appManager.user.current.info.mobile
    )
    /**
     * Read only for the last contact upload time in startOperation.
     */
    private val mSp: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(appShared.application)
    }
    /**
     * Phone book entries keyed by phone MD5. It stays empty until an upload finishes or the cached
     * map is taken, and both sort() and pullData drop anything whose md5Phone is not a key here.
     */
    private var mLoadedPhoneMap: Map<String, PhoneContactItem> = mutableMapOf()

    /**
     * Matches gathered across all pages of one pull; doPullData clears it before page 0.
     */
    private var mPullData: MutableList<MobileContact> = mutableListOf()
    /**
     * Rows from the loader; sort() removes rows from this list in place and reorders it.
     */
    private var mLoadData: MutableList<ContactRequestsVo> = mutableListOf()
    /**
     * The same list instance the adapter renders. sort() clears and refills it and never reassigns
     * it, so the adapter always reads the current contents.
     */
    private var mShowData = mutableListOf<ContactRequestsVo>()
    private var mPullCount = 0

    /**
     * Maps each fromUid to the first group sort() gave it. Later sorts reuse the stored group even
     * if friend or accept status has since changed, so a row does not jump between groups while
     * the page is open.
     */
    private val moOpFuid = mutableMapOf<String, Int>()
    /**
     * True until showMore is called; while true, sort() hides part of the list behind a "more"
     * entry.
     */
    private var mCollapseFriend = true
    /**
     * Set when the user is sent to the app settings page, so onResume knows to check the
     * permission again.
     */
    private var mEnterAppSettings = false

    /**
     * The first denial without a rationale only sets this flag; a later one shows the settings
     * guide.
     */
    private var mNeverShowPermissionDialog = false
    private val mAdapter by lazy { PhoneContactAdapter(this, mShowData, mSubtype) }

    private var PHONE_CONTACT_LOADER_ID = 0

    private lateinit var mPermissionArea: View
    private lateinit var mContactsListView: BaseRecyclerView
    private lateinit var mEmptyView: View
    private lateinit var mTopGroupLayout: View
    private lateinit var mTopGroupTitle: TextView
    private lateinit var mTopGroupDesc: TextView

    /**
     * Inflating the binding also fills the lateinit view fields, so no view field may be read
     * before this lazy value is first used (setContentView in onCreate). The button in the
     * permission area runs the permission check again.
     */
    private val _binding by lazy {
        LayoutActivityPhoneContactBinding.inflate(layoutInflater).also {
            mPermissionArea = it.permissionFail
            mContactsListView = it.contactsList
            mEmptyView = it.emptyView
            mTopGroupLayout = it.topGroupLayout
            mTopGroupTitle = it.topGroupTitle
            mTopGroupDesc = it.topGroupDesc
            it.permissionText.text = "已绑定手机号：" + appManager.user.current.info.mobile
            it.permissionAdd.setOnClickListener { checkPermission() }
        }
    }

    /**
     * Runs on the main thread and only redraws rows with the current data. Any exception from the
     * adapter is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChanged(event: ContactChangedEvent?) {
        try {
            mAdapter.notifyDataSetChanged()
        } catch (t: Throwable) {
        }
    }

    /**
     * Returns the current map reference. uploadFinish and startOperation replace the field with a
     * new reference rather than filling the old one.
     */
    fun getLocalPhoneContactMap(): Map<String, PhoneContactItem> {
        return mLoadedPhoneMap
    }

    override fun getPageId(): Int {
        return 1203
    }

    /**
     * Order matters here. obtainIntent must run before initUI so the lazy adapter gets the right
     * subtype. setContentView inflates the binding and fills the view fields that initUI and
     * checkOnInit use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        obtainIntent()
        setContentView(_binding.root)
        initToolBar()
        initUI()
        InitLoader(PHONE_CONTACT_LOADER_ID, null, this)
        checkOnInit()
        EventBusHelper.getInstance().register(this)
    }

    /**
     * The consent dialog appears only while the phone-contact feature is off and the guide flag is
     * unset. "Yes" stores the flag and checks the permission. "No" only reports the click and
     * leaves the flag unset, so the dialog appears again on the next visit. The permission area
     * stays visible so its button can still start the check.
     */
    private fun checkOnInit() {
        if (!appManager.phoneContact.enable &&
            !SPUtil.getBoolean(
                SPUtil.SCENE.CONTACT,
                "key_phone_contact_upload_guide_show",
                false
            )
        ) {
            mPermissionArea.visibility = View.VISIBLE
            val positiveListener = object : KxActionDialogClickListener {
                override fun onClick(dialog: AlertDialog) {
                    super.onClick(dialog)
                    appManager.monitor.event.onEvent(
                        EventId.KX_AUTHPB_INTERSTATE_ALLOWCLICK,
                        EventReportType.CLICK,
                        hashMapOf("source" to mSource)
                    )
                    SPUtil.saveValue(
                        SPUtil.SCENE.CONTACT,
                        "key_phone_contact_upload_guide_show",
                        true
                    )
                    checkPermission()
                }
            }
            val negativeListener = object : KxActionDialogClickListener {
                override fun onClick(dialog: AlertDialog) {
                    super.onClick(dialog)
                    appManager.monitor.event.onEvent(
                        EventId.KX_AUTHPB_INTERSTATE_NOALLOWCLICK,
                        EventReportType.CLICK,
                        hashMapOf("source" to mSource)
                    )
                }
            }
            KxActionDialog(
                "提示",
                "看看手机通讯录里谁开通了口信账号？请允许我们读取联系人信息（不保存通讯录任何资料，仅使用特征码作为匹配识别）",
                "是", "否", false,
                positiveListener, negativeListener
            ).showDialog(this)
            appManager.monitor.event.onEvent(
                EventId.KX_AUTHPB_INTERSTATE_SHOW,
                EventReportType.SHOW,
                hashMapOf("source" to mSource)
            )
        } else {
            checkPermission()
        }
    }

    /**
     * If contacts permission is already held it goes straight to onPermissionGrant. Otherwise it
     * shows the permission area and requests permission; the grant and deny callbacks each report
     * a click, with type 1 and type 2.
     */
    private fun checkPermission() {
        val permission = appManager.permission

        if (permission.hasSelfPermissions(*PermissionType.CONTACT.permissionList)) {
            onPermissionGrant()
        } else {
            mPermissionArea.visibility = View.VISIBLE

            appManager.monitor.event.onEvent(
                EventId.KX_PHONEBOOK_AUTHORIZE_SHOW, EventReportType.SHOW,
                hashMapOf("source" to mSource)
            )

            PermissionRequest(this)
                .permission(PermissionType.CONTACT, PermissionUsage.CONTACT)
                .request(object : PermissionCallback() {
                    override fun onGranted() {
                        onPermissionGrant()
                        appManager.monitor.event.onEvent(
                            EventId.KX_PHONEBOOK_AUTHORIZE_CLICK,
                            EventReportType.CLICK,
                            hashMapOf("source" to mSource, "type" to 1)
                        )
                    }

                    // A denial also stores the guide flag, so checkOnInit will not show the
                    // consent dialog again and goes straight to checkPermission next time.
                    override fun onDeny(
                        grantedList: List<String>,
                        deniedList: List<String>,
                        showDenyDialog: Boolean
                    ) {
                        super.onDeny(grantedList, deniedList, showDenyDialog)

                        onPermissionDenied()

                        SPUtil.saveValue(
                            SPUtil.SCENE.CONTACT,
                            "key_phone_contact_upload_guide_show",
                            true
                        )
                        appManager.monitor.event.onEvent(
                            EventId.KX_PHONEBOOK_AUTHORIZE_CLICK,
                            EventReportType.CLICK,
                            hashMapOf("source" to mSource, "type" to 2)
                        )
                    }
                })
        }
    }

    /**
     * Compares characters over paraOne's length. Examples: "AB" vs "A" gives 1, because i=1 is
     * past paraTwo's end. "A" vs "AB" runs out of paraOne, and since the lengths differ it gives
     * -1. "ABC" vs "ABD" gives -1 at i=2. Two empty strings give 0.
     */
    private fun comparePinYinString(paraOne: String, paraTwo: String): Int {
        val maxLength: Int = paraOne.length
        for (i in 0 until maxLength) {
            if (i >= paraTwo.length) {
                return 1
            } else if (paraOne[i] > paraTwo[i]) {
                return 1
            } else if (paraOne[i] == paraTwo[i]) {
                if (i == paraOne.length - 1 && paraOne.length == paraTwo.length) {
                    return 0
                }
                continue
            }
            return -1
        }
        return if (paraOne.length == paraTwo.length) 0 else -1
    }

    /**
     * Clears earlier matches and starts paging from index 0. Running in lifecycleScope cancels the
     * pull when the activity is destroyed.
     */
    private fun doPullData() {
        mPullData.clear()
        lifecycleScope.launch {
            pullData(0)
        }
    }

    private fun initToolBar() {
        initToolbar(R.string.check_phone_contact)
    }

    /**
     * The sticky group header follows the first visible row; it is updated while scrolling and
     * again when scrolling stops.
     */
    private fun initUI() {
        mContactsListView.adapter = mAdapter
        mContactsListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                    updateTopGroup(it.findFirstVisibleItemPosition())
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                        updateTopGroup(it.findFirstVisibleItemPosition())
                    }
                }

            }
        })
    }

    /**
     * Clears the per-uid first-recommend flag, then maps the upload_contact_from extra to subtype,
     * upload tag and source. A missing or unknown extra leaves the defaults 99, "20" and 0.
     */
    private fun obtainIntent() {
        SPUtil.saveValue(
            SPUtil.SCENE.CONTACT,
            IntentUtils.appendUid("sp_first_friend_recommend"),
            false
        )
        intent?.getStringExtra("upload_contact_from")?.let {
            when {
                "upload_contact_from_h5" == it -> {
                    mSubtype = 9
                    mUploadFrom = "23"
                }
                "upload_contact_from_thread" == it -> {
                    mSubtype = 10
                    mUploadFrom = "24"
                    mSource = 2
                }
                "upload_contact_from_nearby" == it -> {
                    mSubtype = 11
                    mUploadFrom = "25"
                }
                "upload_contact_from_thread_menu" == it -> {
                    mSubtype = 12
                    mUploadFrom = "26"
                }
                "upload_contact_from_newcontact" == it -> {
                    mSubtype = 14
                    mUploadFrom = "282"
                }
                "upload_contact_from_main" == it -> {
                    mSubtype = 15
                    mUploadFrom = "28"
                    mSource = 3
                }
                "upload_contact_from_discover_menu" == it -> {
                    mSubtype = 16
                    mUploadFrom = "281"
                }
                "upload_contact_from_account" == it -> {
                    mSubtype = 17
                    mUploadFrom = "200"
                }
                "upload_contact_from_invite_friends" == it -> {
                    mSubtype = 80
                    mUploadFrom = "31"
                }
                "upload_contact_from_newcontact_menu" == it -> {
                    mSubtype = 20
                    mUploadFrom = "32"
                }
                "upload_contact_from_may_known" == it -> {
                    mSubtype = 81
                    mUploadFrom = "33"
                }
                "upload_contact_from_ai_agent_waiting" == it -> {
                    mSubtype = 82
                    mUploadFrom = "34"
                }
            }
        }
    }

    /**
     * Loads contact requests of type 101 or 102, newest _id first. Any other loader id gets no
     * loader.
     */
    override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<Cursor>? {
        return if (id == PHONE_CONTACT_LOADER_ID) {
            val selection = "request_type = ? or request_type = ?"
            val args = arrayOf("101", "102")
            CursorLoader(
                this,
                ContactRequestUris.CONTENT_URI,
                null, selection, args, "_id DESC"
            )
        } else {
            null
        }
    }

    /**
     * The cached rows are replaced only when the new result has rows or nothing is held yet. So an
     * empty cursor after a non-empty one keeps the old list on screen, while an empty first result
     * still triggers updateUI and shows the empty view.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        if (loader.id == PHONE_CONTACT_LOADER_ID && cursor != null) {
            val dataList = ContactRequestsVo.buildFromCursorForPhoneContact(cursor, false)

            if (dataList.size != 0 || mLoadData.size <= 0) {

                mLoadData.clear()
                mLoadData.addAll(dataList)

                sort()
                updateUI()
            }
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {

    }

    /**
     * When the system will not show a rationale (the user chose not to be asked again), the first
     * such denial only sets the flag. A later one opens the dialog that points to the app
     * settings.
     */
    private fun onPermissionDenied() {
        val showRequestPermission = appManager.permission.shouldShowRequestPermissionRationale(
            this,
            *PermissionType.CONTACT.permissionList
        )

        if (!showRequestPermission) {
            if (mNeverShowPermissionDialog) {
                showPermissionJumpGuide()
            } else {
                mNeverShowPermissionDialog = true
            }
        }
    }

    /**
     * Hides the permission prompt and starts the upload or pull flow.
     */
    private fun onPermissionGrant() {
        mPermissionArea.visibility = View.GONE

        startOperation()
    }

    /**
     * Fetches one page starting at index and keeps only contacts whose md5Phone is in
     * mLoadedPhoneMap. While continueFlag is 1 and fewer than MAX_PULL_COUNT pages have been
     * fetched, it calls itself with nextIndex. On the last page it hides the progress bar, hands
     * mPullData and mLoadData to mergePullData, and reports the match count. Any exception hides
     * the progress bar and ends the pull without merging.
     */
    private suspend fun pullData(index: Int) {
        try {
            val client = appManager.network.gateway

            val request = apiMobileContacts().apply {
                model.md5Phone = selfPhoneMd5
                model.index = index
            }
            val response = ioGet {
                client.request<MobileContacts>(request)
            }
            response.model.contacts?.apply {
                val selectList: MutableList<MobileContact> = mutableListOf()
                for (mobileContact in this) {
                    if (mLoadedPhoneMap.containsKey(mobileContact.md5Phone)) {
                        selectList.add(mobileContact)
                    }
                }
                mPullData.addAll(selectList)
            }

            mPullCount++

            if (1 == response.model.continueFlag && mPullCount < MAX_PULL_COUNT) {
                val nextIndex = response.model.nextIndex
                pullData(nextIndex)
            } else {
                hideBaseProgressBar()

                PhoneContactRequestUtils.mergePullData(mPullData, mLoadData)

                appManager.monitor.event.onEvent(
                    EventId.KX_VIEWPHONECONYTACT_SHOW,
                    EventReportType.SHOW,
                    hashMapOf("count" to mPullData.size)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            hideBaseProgressBar()
        }
    }


    /**
     * Shows only the empty view, for example when there is no network.
     */
    private fun showEmptyView() {
        mEmptyView.visibility = View.VISIBLE
        mTopGroupLayout.visibility = View.GONE
        mContactsListView.visibility = View.GONE
    }

    /**
     * "Go to settings" opens the app detail settings and sets mEnterAppSettings, so onResume
     * checks the permission again when the user comes back.
     */
    private fun showPermissionJumpGuide() {
        val builder = MaterialDialogBuilder(this)
        builder.title("权限申请")
            .content("在设置-应用-口信-权限中开启通讯录权限，以正常使用手机通讯录查找功能")
            .positiveText("去设置")
            .negativeText("取消")
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onPositive(dialog: MaterialDialog) {
                    super.onPositive(dialog)

                    appManager.appHandler.jumpToAppDetailSetting()

                    mEnterAppSettings = true
                }
            })
        builder.build().show()
    }

    /**
     * Removes rows that are not in the phone book or that are the user's own number, then assigns
     * each remaining row a group. index counts rows with a fromUid, which are all rows outside the
     * invite group.
     */
    private fun sort() {
        var index = 0
        val iterator = mLoadData.iterator()
        while (iterator.hasNext()) {
            val vo = iterator.next()
            if (!mLoadedPhoneMap.containsKey(vo.mobileContact.md5Phone)) {
                iterator.remove()
                continue
            }
            if (vo.mobileContact.md5Phone == appManager.contact.getSelfContactItemInfo()?.identifyCode) {
                iterator.remove()
                continue
            }

            // Uppercased so the pinyin comparison below treats letter case the same.
            vo.mobileContact.pyQuanPin = vo.mobileContact.pyQuanPin.uppercase(Locale.ROOT)

            // An expired request goes back to the normal status, so it falls into the add group
            // rather than waiting.
            if (vo.isExpired()) {
                vo.acceptStatus = ACCEPT_STATUS_NORMAL
            }
            // With no nickname the row has no usable account and is treated as an invite-only
            // phone contact.
            if (vo.mobileContact?.nickname.isNullOrEmpty()) {
                vo.fromUid = ""
            }

            // A remembered uid keeps its earlier group. New uids go to friend, waiting or add, and
            // the result is stored.
            if (moOpFuid.containsKey(vo.fromUid)) {
                vo.sortId = moOpFuid.get(vo.fromUid) ?: 0
                index++
            } else if (vo.fromUid.isNullOrEmpty()) {
                vo.sortId = SORT_INVITE
            } else {
                index++
                when {
                    appManager.contact.isFriend(vo.fromUid) -> {
                        vo.sortId = SORT_FRIEND
                    }
                    vo.acceptStatus == ACCEPT_STATUS_WAIT_CONFIRM -> {
                        vo.sortId = SORT_WAITING
                    }
                    else -> {
                        vo.sortId = SORT_ADD
                    }
                }
                moOpFuid[vo.fromUid] = vo.sortId
            }
        }

        try {
            // Orders rows by sortId (add 0, waiting 1, friend 2, invite 3). Within a group, names
            // whose pyFirst is "#" go last and the rest are ordered by full pinyin.
            Collections.sort<ContactRequestsVo>(mLoadData, object : Comparator<ContactRequestsVo> {
                override fun compare(o1: ContactRequestsVo, o2: ContactRequestsVo): Int {
                    return if (o1.sortId != o2.sortId) {
                        o1.sortId - o2.sortId
                    } else {
                        if (o1.mobileContact.pyFirst == "#" && o2.mobileContact.pyFirst != "#") {
                            1
                        } else if (o1.mobileContact.pyFirst != "#" && o2.mobileContact.pyFirst == "#") {
                            -1
                        } else {
                            comparePinYinString(o1.mobileContact.pyQuanPin, o2.mobileContact.pyQuanPin)
                        }
                    }
                }
            })

            // Example: with sorted groups [0,1,1,2,2,2,3], index is 6. Positions 0 to 3 are kept,
            // position 4 is the first hidden one, and position 6 is kept as an invite row, giving
            // [0,1,1,2,MORE,3]. Inserting at collapsePos is valid because every row before it was
            // kept.
            var collapsePos = -1
            mShowData.clear()
            if (index > 4 && mCollapseFriend) {
                // The "more" entry goes where the first hidden item was
                mShowData.addAll(mLoadData.filterIndexed { position, vo ->
                    val keep = position <= 3 || vo.sortId == SORT_ADD || vo.sortId == SORT_INVITE
                    if (!keep && collapsePos == -1) {
                        collapsePos = position
                    }
                    keep
                })
            } else {
                mShowData.addAll(mLoadData)
            }

            if (collapsePos != -1) {
                mShowData.add(collapsePos, ContactRequestsVo().apply { sortId = SORT_MORE })
            }

        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Turns the phone-contact feature on and shows progress. With no network it shows the empty
     * view and stops. Otherwise it runs an async query for type-101 rows under token 10.
     */
    private fun startOperation() {
        //打开云通讯录
        appManager.phoneContact.switchOn()

        showSimpleProgressBar()

        if (!NetworkUtil2.isNetworkAvailable(application)) {
            // 没有网络
            showEmptyView()
            CustomToast.makeBottomText(this, R.string.net_status_unavailable, Toast.LENGTH_LONG)
                .show()
            hideBaseProgressBar()
            return
        }

        val selection = "request_type = ?"
        val args = arrayOf("101")
        ContentObserverRegistry.getInstance(application.contentResolver).startQuery(
            10,
            object : QueryCompleteCallback() {
                override fun onQueryComplete(token: Int, cursor: Cursor?) {
                    when (token) {
                        10 -> {
                            val dataList = ContactRequestsVo.buildFromCursorForShow(cursor)

                            // Re-upload when nothing is cached or the last upload is older than three days
                            if (dataList.isEmpty() || (System.currentTimeMillis() - mSp.getLong(
                                    SPUtil.getLastContactUploadTimeKey(),
                                    0
                                ) > 259200000L)
                            ) {
                                // The upload listener holds the activity only weakly, so a pending
                                // upload does not keep a closed activity in memory. If the
                                // activity is gone, the result is dropped.
                                val weakReference =
                                    WeakReference<PhoneContactActivity>(this@PhoneContactActivity)
                                val uploadListener: PhoneContactUploadListener =
                                    UploadContactListener(weakReference)
                                appManager.phoneContact.uploadPhoneContact(
                                    uploadListener,
                                    mUploadFrom
                                )
                            } else {
                                // Fresh data exists, so the stored MD5 map is used directly and
                                // only the server pull runs.
                                mLoadedPhoneMap = appManager.phoneContact.uploadedContactMD5Map
                                doPullData()
                            }
                        }
                    }
                }
            },
            ContactRequestUris.CONTENT_URI, null, selection, args, null
        )

    }

    /**
     * Positions outside mShowData are ignored. An invite row at the top shows the phone-contacts
     * header; any other group shows the already-using header.
     */
    private fun updateTopGroup(firstPosition: Int) {
        if (firstPosition >= 0 && mShowData.size > firstPosition) {
            val vo = mShowData[firstPosition]
            if (vo == null) { return }

            if (vo.sortId == SORT_INVITE) {
                mTopGroupTitle.text = "手机联系人"
                mTopGroupDesc.text = "向你通讯录好友发送邀请短信"
            } else {
                mTopGroupTitle.text = "已经在使用口信"
                mTopGroupDesc.text = "在你的手机联系人中"
            }
        }
    }

    /**
     * The empty view and the list are shown in turn depending on whether mShowData has rows.
     */
    private fun updateUI() {

        mEmptyView.visibility = if (mShowData.isEmpty()) View.VISIBLE else View.GONE
        mTopGroupLayout.visibility = if (!mShowData.isEmpty()) View.VISIBLE else View.GONE
        mContactsListView.visibility = if (!mShowData.isEmpty()) View.VISIBLE else View.GONE
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Expands the collapsed list by sorting again without the "more" entry; visibility is not
     * recomputed, only the adapter is refreshed.
     */
    fun showMore() {
        mCollapseFriend = false
        sort()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The upload result argument is not read; the MD5 map is taken from the phone-contact manager
     * before pulling server matches.
     */
    open fun uploadFinish(data: HashMap<String, PhoneContactVo>) {
        mLoadedPhoneMap = appManager.phoneContact.uploadedContactMD5Map
        doPullData()
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * After a return from the settings page, a permission granted there resumes the flow once and
     * clears the flag. If the permission is still missing, the flag stays set for the next resume.
     */
    override fun onResume() {
        super.onResume()
        if (mEnterAppSettings) {
            val permission = appManager.permission

            if (permission.hasSelfPermissions(*PermissionType.CONTACT.permissionList)) {
                mEnterAppSettings = false
                onPermissionGrant()
            }
        }
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity, only the weak one.
     */
    class UploadContactListener(private val listener: WeakReference<PhoneContactActivity>) :
        PhoneContactUploadListener {
        override fun onFinished(data: HashMap<String, PhoneContactVo>) {
            listener.get()?.uploadFinish(data)
        }
    }

    /**
     * SORT values set the display order of the groups; SORT_MORE marks the synthetic "more" row.
     * The ACCEPT values are compared with acceptStatus on ContactRequestsVo.
     */
    companion object {

        var SORT_ADD = 0

        var SORT_WAITING = 1

        var SORT_FRIEND = 2

        var SORT_INVITE = 3

        // 展开更多
        var SORT_MORE = 9

        const val ACCEPT_STATUS_NORMAL: Long = 0

        const val ACCEPT_STATUS_ACCEPTED: Long = 1

        const val ACCEPT_STATUS_WAIT_CONFIRM: Long = 2

    }
}
