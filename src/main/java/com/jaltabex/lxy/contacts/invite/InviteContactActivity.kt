/*
 * Shows the phone contacts the server reports back after filtering, so the user can invite them by
 * SMS. Control runs in order: onCreate checks the contacts permission, a grant calls
 * startOperation, and startOperation queries stored contact requests. From that result it either
 * reuses the last upload (when it is under three days old) or uploads contacts again, then
 * pullData sends the map keys to the server. The matches that have a local name are sorted by
 * pinyin into loadData, which the adapter shares, and the list or empty view is then shown.
 * Denials are counted so that a second permanent denial opens the app settings, and onResume picks
 * the flow back up from there.
 */
package com.jaltabex.lxy.contacts.invite

import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.api.contact.apiContactFilterRegister
import com.jaltabex.lxy.api.generate.all.api.contact.contact.ApiContactFilterRegister
import com.jaltabex.lxy.contact.PhoneContactUploadListener
import com.jaltabex.lxy.contact.bean.PhoneContactVo
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutActivityInviteContactBinding
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.BaseRecyclerView
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.ioGet
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import unnamed.ContactRequestUris
import unnamed.ContentObserverRegistry
import unnamed.CustomToast
import unnamed.NetworkUtil2
import unnamed.PinyinHelper
import unnamed.QueryListener

/**
 * Open, and uploadFinish is open too, so a subclass can change how an upload result enters the
 * flow.
 */
open class InviteContactActivity : BaseActionBarActivity() {

    /**
     * Passed as the source argument to both uploadPhoneContact calls.
     */
    private val uploadFrom = "31"

    private lateinit var permissionArea: View

    private lateinit var contactsListView: BaseRecyclerView

    private lateinit var emptyView: View

    /**
     * Read only in the query callback, for the time of the last contact upload.
     */
    private val sp: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(getAppShared().application)
    }

    /**
     * Keyed by the strings sent to the server, which returns some of those keys. Each new upload
     * or reuse replaces the whole map.
     */
    private var loadedPhoneMap: Map<String, PhoneContactVo> = linkedMapOf()

    /**
     * The same list instance the adapter renders, so pullData fills it in place and then calls
     * notifyDataSetChanged.
     */
    private val loadData: MutableList<PhoneContactVo> = mutableListOf()

    /**
     * Becomes true after the first denial whose rationale check returns false. A second such
     * denial then goes to the settings screen instead of only setting the flag.
     */
    private var neverShowPermissionDialog = false
    private var enterAppSettings = false

    /**
     * A missing SMS extra becomes an empty message.
     */
    private val adapter: InviteContactAdapter by lazy {
        InviteContactAdapter(
            this,
            loadData,
            intent.getStringExtra(EXTRA_KEY_SMS_MSG) ?: ""
        )
    }

    /**
     * The lateinit views are assigned only here, so binding must be touched (as setContentView in
     * onCreate does) before any code reads permissionArea, contactsListView or emptyView.
     */
    private val binding: LayoutActivityInviteContactBinding by lazy {
        LayoutActivityInviteContactBinding.inflate(layoutInflater).apply {
            permissionArea = permissionFail
            contactsListView = contactsList
            this@InviteContactActivity.emptyView = this.emptyView
            permissionAdd.setOnClickListener {
                getAppManager().monitor.event
                    .onEvent(
                        EventId.KX_AIWS_ADD_FRIEND_SYSMSG_AUTH_CLICK,
                        EventReportType.CLICK
                    )
                checkPermission()
            }
            // "smsto:" with no number opens an SMS composer prefilled with the extra's text. A
            // failure such as no app handling the intent is only printed.
            sendSmsBtn.setOnClickListener {
                try {
                    val smsTo = Uri.parse("smsto:")
                    val intent = Intent(Intent.ACTION_SENDTO, smsTo)
                    intent.putExtra(
                        "sms_body",
                        this@InviteContactActivity.intent.getStringExtra(EXTRA_KEY_SMS_MSG) ?: ""
                    )
                    startActivity(intent)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private val pageId = 1206

    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initToolBar()
        initUI()
        checkPermission(true)
    }

    /**
     * fromCreate is true only for the call in onCreate, so the auth SHOW event is not sent again
     * when the user taps the retry button.
     */
    private fun checkPermission(fromCreate: Boolean = false) {
        if (!getAppManager().permission.hasSelfPermissions(*PermissionType.CONTACT.permissionList)) {
            if (fromCreate) {
                getAppManager().monitor.event
                    .onEvent(
                        EventId.KX_AIWS_ADD_FRIEND_SYSMSG_AUTH_SHOW,
                        EventReportType.SHOW
                    )
            }
            PermissionRequest(this).permission(PermissionType.CONTACT, PermissionUsage.CONTACT)
                .request(object : PermissionCallback() {
                    override fun onGranted() {
                        onPermissionGrant()
                    }

                    override fun onDeny(
                        grantedList: List<String>,
                        deniedList: List<String>,
                        showDenyDialog: Boolean
                    ) {
                        super.onDeny(grantedList, deniedList, showDenyDialog)
                        onPermissionDenied()
                    }
                })
        } else {
            onPermissionGrant()
        }
    }

    /**
     * enterAppSettings starts false, so the onResume that follows onCreate does not start the flow
     * a second time. It only resumes after a trip to settings, and only once the permission is
     * actually held.
     */
    override fun onResume() {
        super.onResume()
        if (enterAppSettings) {
            if (Global.appManager.permission.hasSelfPermissions(*PermissionType.CONTACT.permissionList)) {
                enterAppSettings = false
                onPermissionGrant()
            }
        }
    }

    private fun onPermissionDenied() {
        if (!Global.appManager.permission
                .shouldShowRequestPermissionRationale(
                    this,
                    *PermissionType.CONTACT.permissionList
                )
        ) {
            // The first denial of this kind just arms the flag. A user who refuses again is sent
            // to the app's detail settings, and onResume checks for the grant on return.
            if (neverShowPermissionDialog) {
                Global.appManager.appHandler.jumpToAppDetailSetting()
                enterAppSettings = true
            } else {
                neverShowPermissionDialog = true
            }
        }
    }

    /**
     * Hides the permission prompt before loading, so the prompt stays hidden even if loading later
     * shows the empty view.
     */
    private fun onPermissionGrant() {
        permissionArea.visibility = View.GONE
        startOperation()
    }

    private fun initToolBar() {
        initToolbar("邀请手机联系人")
    }

    private fun initUI() {
        contactsListView.adapter = adapter
    }

    private fun doPullData() {
        lifecycleScope.launch {
            pullData()
        }
    }

    /**
     * Every entry gets sortId 2, so the sortId branch in the comparator never decides. Order comes
     * only from the uppercased full pinyin.
     */
    private fun sort() {
        loadData.forEach {
            it.localNameAllPinyin = it.localNameAllPinyin.uppercase(Locale.ROOT)
            it.sortId = 2
        }
        try {
            loadData.sortWith { o1, o2 ->
                if (o1.sortId != o2.sortId) {
                    o1.sortId - o2.sortId
                } else {
                    comparePinYinString(
                        o1.localNameAllPinyin,
                        o2.localNameAllPinyin
                    )
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Compares char by char, so a longer string comes after its own prefix. "AB" vs "ABC" runs out
     * of matches and returns -1, and "ABC" vs "AB" returns 1 at index 2. Two empty strings reach
     * the final line and return 0.
     */
    private fun comparePinYinString(paraOne: String, paraTwo: String): Int {

        //如果第一个参数小于第二个，则返回-1，相同返回0，否则返回1。
        paraOne.forEachIndexed { index, c ->
            if (index < paraTwo.length) {
                if (c > paraTwo[index]) {
                    return 1
                } else if (c == paraTwo[index]) {
                    // Equal strings return 0 at their last char. A match on a shorter first string
                    // keeps looping and falls through to the final length check.
                    if (index == paraOne.length - 1 && paraOne.length == paraTwo.length) {
                        return 0
                    }
                } else {
                    return -1
                }
            } else {
                // paraTwo ran out while every char so far matched, so paraOne is the longer
                // string.
                return 1
            }
        }
        return if (paraOne.length == paraTwo.length) 0 else -1
    }

    /**
     * Builds loadData from the server's reply. A key that is missing from loadedPhoneMap, or whose
     * contact has a null or empty localName, is skipped.
     */
    private suspend fun pullData() {

        try {
            val net = getAppManager().network.gateway
            val request = apiContactFilterRegister()
            // Sends every key of the current map, so an empty map sends an empty list.
            request.model.md5Phones = loadedPhoneMap.keys.toList()
            val response = ioGet {
                net.request(request, ApiContactFilterRegister.Response.Data::class)
            }
            val result = response.model.md5Phones
            result?.forEach {
                // An entry whose key is not in the map is skipped rather than failing.
                val cpv = loadedPhoneMap[it] ?: return@forEach
                if (!cpv.localName.isNullOrEmpty()) {
                    cpv.localNameFirstPinyin = PinyinHelper.firstLetterPinyin(cpv.localName)
                    cpv.localNameAllPinyin = PinyinHelper.allPinyin(cpv.localName)
                } else {
                    return@forEach
                }
                loadData.add(cpv)
            }
            // Sorting, the adapter refresh, hiding progress and the status update all happen after
            // the whole reply has been read, in that order.
            sort()
            adapter.notifyDataSetChanged()
            hideBaseProgressBar()
            updateListStatus(loadData.size)
        } catch (e: Exception) {
            e.printStackTrace()
            hideBaseProgressBar()
            // A cancelled coroutine, for example when the lifecycle scope ends, leaves the list
            // views as they are. Other errors still show the list or empty view for whatever
            // loadData holds.
            if (e !is CancellationException) updateListStatus(loadData.size)
        }
    }

    /**
     * The progress bar shown here is hidden either in the no-network branch or at the end of
     * pullData.
     */
    private fun startOperation() {
        getAppManager().phoneContact.switchOn()
        showSimpleProgressBar()
        // With no network the flow stops at the empty view and a toast, and no query or upload is
        // made.
        if (!NetworkUtil2.isNetworkAvailable(application)) {
            updateListStatus(0)
            CustomToast.makeBottomText(
                this@InviteContactActivity,
                R.string.net_status_unavailable,
                Toast.LENGTH_LONG
            ).show()
            hideBaseProgressBar()
        } else {
            val mQueryListener: QueryListener = object : QueryListener() {

                override fun onQueryComplete(token: Int, cursor: Cursor?) {
                    // 10 is the token passed to startQuery below, so results for any other token
                    // are ignored.
                    if (token == 10) {
                        val requestList =
                            ContactRequestsVo.buildFromCursorForShow(cursor)
                        if (requestList.isNotEmpty()) {
                            val now = System.currentTimeMillis()
                            // The window is 3600*24*3*1000 = 259,200,000 ms, which is three days.
                            // A missing timestamp reads as 0, which is always older than that, so
                            // it takes the upload path.
                            if (now - sp.getLong(
                                    SPUtil.getLastContactUploadTimeKey(),
                                    0
                                ) <= 3600 * 24 * 3 * 1000L
                            ) {
                                // Reuses the contacts from the last upload instead of uploading
                                // again.
                                loadedPhoneMap =
                                    getAppManager().phoneContact.uploadedContactVo
                                doPullData()
                            } else {
                                // Both upload branches finish through UploadContactListener, which
                                // calls uploadFinish.
                                getAppManager().phoneContact.uploadPhoneContact(
                                    UploadContactListener(WeakReference(this@InviteContactActivity)),
                                    uploadFrom
                                )
                            }
                        } else {
                            getAppManager().phoneContact.uploadPhoneContact(
                                UploadContactListener(WeakReference(this@InviteContactActivity)),
                                uploadFrom
                            )
                        }
                    }
                }
            }
            val selectionArgs = arrayOf("101")
            // Asks for the request rows whose request_type is "101", and delivers them to
            // mQueryListener with token 10.
            ContentObserverRegistry.getInstance(application.contentResolver).startQuery(
                10,
                mQueryListener,
                ContactRequestUris.REQUEST_URI,
                null,
                "request_type = ?",
                selectionArgs,
                null
            )
        }
    }

    /**
     * A count of 0 shows only the empty view, and a positive count shows only the list. Either way
     * the count is reported with the INVITE_SHOW event.
     */
    private fun updateListStatus(count: Int) {
        emptyView.visibility = if (count == 0) View.VISIBLE else View.GONE
        contactsListView.visibility = if (count > 0) View.VISIBLE else View.GONE
        getAppManager().monitor.event
            .onEvent(
                EventId.KX_AIWS_ADD_FRIEND_SYSMSG_INVITE_SHOW,
                EventReportType.SHOW,
                mutableMapOf("count" to count)
            )
    }

    /**
     * Holds the activity weakly, so a slow upload does not keep a closed screen alive. If the
     * activity has been collected, the result is dropped.
     */
    class UploadContactListener(private val listener: WeakReference<InviteContactActivity>) :
        PhoneContactUploadListener {
        override fun onFinished(data: HashMap<String, PhoneContactVo>) {
            listener.get()?.uploadFinish(data)
        }
    }

    /**
     * Replaces the whole map with the upload result, then starts the server filtering.
     */
    open fun uploadFinish(data: HashMap<String, PhoneContactVo>) {
        loadedPhoneMap = data
        doPullData()
    }

    companion object {
        const val EXTRA_KEY_SMS_MSG = "sms_message"
    }
}
