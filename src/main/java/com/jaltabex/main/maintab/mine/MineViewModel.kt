/*
 * Backs the "mine" tab: it loads the signed-in user's own contact record, power balance and power
 * sign-in config, and exposes them as LiveData for the screen to observe. init and resume pull
 * this data behind time gates, so the server contact fetch runs at most every five minutes and the
 * power query at most every ten seconds. A local copy of the contact item feeds both the profile
 * LiveData and the tab red-dot count. Click handlers start activities or router pages and report
 * monitor events. An avatar upload switches the state to LOADING, and the uploader callbacks
 * switch it back to NORMAL with a result toast.
 */
package com.jaltabex.main.maintab.mine

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiUserPowerQuery
import com.jaltabex.lxy.api.gift.apiUserPowerQuery
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.InfoItemListener
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.personal.PersonalInfoActivity
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.dynamictab.event.UpdateMainTabIndexEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.mediakit.pick.MediaPickActivity
import com.jaltabex.lxy.mediakit.qrcode.QRCodeRequestHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.settings.AppSettingsActivity
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.R as UikitR
import com.jaltabex.lxy.vip.VipBiz
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.getAppShared
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import unnamed.AiIntimacyUrlProvider
import unnamed.ContactProviderUris
import unnamed.DateFormatUtils
import unnamed.HeadImageUploader
import unnamed.JsonUtils2
import unnamed.CustomToast
import unnamed.NetworkUtil2
import unnamed.StringUtil
import jaltabex.lxy.volley.dao.DaoException
import kotlin.math.abs

class MineViewModel : ViewModel() {

    /**
     * Drives a loading indicator; LOADING is set only while an avatar upload is in progress, and
     * the success callback, error callback or a thrown exception returns it to NORMAL.
     */
    enum class State {
        LOADING,
        NORMAL,
    }

    /**
     * Read once at construction and never reassigned; used for the server fetch and for the
     * home-page intent.
     */
    private val selfUid: String
    /**
     * Working copy built by updateUserFromLocal, and read by hasWhoSeeMeUnRead,
     * clearWhoSeeMeUnRead and onPraiseClick; it stays null until a local self contact item is
     * found.
     */
    private var myContactInfo: ContactInfoItem? = null

    private val _liveMyContactItemInfo = MutableLiveData<ContactInfoItem>()
    val liveMyContactItemInfo: LiveData<ContactInfoItem> = _liveMyContactItemInfo

    private val _livePower = MutableLiveData(0)
    val livePower: LiveData<Int> = _livePower

    /**
     * Red-dot value: -1 when unread visitors should be flagged, otherwise 0; only updateTabRed
     * sets it.
     */
    private val _liveTabRedCount = MutableLiveData(0)
    val liveTabRedCount: LiveData<Int> = _liveTabRedCount

    private val _liveShowUploadPortraitGuide = MutableLiveData<Boolean>()
    val liveShowUploadPortraitGuide: LiveData<Boolean> = _liveShowUploadPortraitGuide

    private val _toast = MutableLiveData<String>()
    val liveToast: LiveData<String> = _toast

    private val _state = MutableLiveData(State.NORMAL)
    val liveState: LiveData<State> = _state

    /**
     * Defaults kept until updatePowerSignIn reads the dynamic config; these vars are written on
     * the IO dispatcher, and only livePowerSignInEnable notifies observers of the change.
     */
    var powerSignReward = 500
    var powerSignEnable = true
    private val _powerSignInEnable = MutableLiveData<Boolean>()
    val livePowerSignInEnable: LiveData<Boolean> = _powerSignInEnable

    /**
     * Times of the last server contact fetch and the last power query; 0 means never, so the first
     * gate checks always pass.
     */
    private var requestUserMills = 0L
    private var requestPowerMills: Long = 0
    private var viewLogged = false
    /**
     * Example: a resume 2 minutes after the last user fetch only reloads locally, while one at 6
     * minutes starts a new server fetch.
     */
    private val REQUEST_USER_INTERVAL = 5 * 60 * 1000L
    private val REQUEST_POWER_INTERVAL = 10 * 1000L

    init {
        selfUid = getAppManager().account.accountUid
    }

    /**
     * True only when the item uses the default icon, its ext initedTime is not today (a null ext
     * counts as 0), and the guide's saved show time is not today; any exception yields false.
     */
    private fun checkUploadPortraitGuideNeedShow(item: ContactInfoItem?): Boolean {
        return try {
            item != null && item.isDefaultIcon && !DateFormatUtils.isToday(item.ext?.initedTime ?: 0L) && !DateFormatUtils.isToday(
                SPUtil.getLong(
                    SPUtil.SCENE.MYTAB, "key_mine_upload_portrait_guide_showtime", 0L
                )
            )
        } catch (t: Throwable) {
            false
        }
    }

    private fun fetchPower() {
        // The timestamp is set before the request starts, so a failed query still blocks retries
        // for ten seconds; runCatching swallows failures and leaves livePower unchanged.
        if (abs(System.currentTimeMillis() - requestPowerMills) > REQUEST_POWER_INTERVAL) {
            requestPowerMills = System.currentTimeMillis()
            viewModelScope.launch {
                runCatching {
                    val gateway = getAppManager().network.gateway
                    val api = apiUserPowerQuery()
                    // ioGet runs the gateway request off the main thread, and .model is the typed
                    // Data whose ownPower is posted.
                    val data = ioGet {
                        gateway.request(api, ApiUserPowerQuery.Response.Data::class)
                    }.model
                    _livePower.postValue(data.ownPower)
                    data
                }
            }
        }
    }

    private fun fetchUserFromServer() {
        // The time is recorded at the attempt, not at the response. On success (result 0 with an
        // item) only the ext JSON is written locally, so the LiveData picks up the new values on
        // the next updateUserFromLocal.
        requestUserMills = System.currentTimeMillis()
        getAppManager().contact.getContactInfoFromServer(selfUid,
            "",
            object : InfoItemListener {
                override fun onResponse(result: Int, item: ContactInfoItem?) {
                    if (result == 0 && item != null) {
                        updateExt(item)
                    }
                }
            })
    }

    /**
     * Cached wsm click time; -1 means it has not yet been read from SPUtil. The key is made per
     * user through StringUtil.appendUid.
     */
    private var _wsmClickTime = -1L

    private fun getWsmClickTime(): Long {
        if (_wsmClickTime < 0) {
            val key = StringUtil.appendUid("key_wsm_click_time")
            _wsmClickTime = SPUtil.getLong(SPUtil.SCENE.MYTAB, key, 0L)
        }
        return _wsmClickTime
    }

    private fun handleUploadPortraitError() {
        // Clears loading first, then posts the upload-failure text.
        _state.postValue(State.NORMAL)
        if (NetworkUtil2.isNetworkAvailable(getAppShared().application)) {
            _toast.postValue(getAppShared().application.resources.getString(R.string.settings_unable_upload))
        } else {
            _toast.postValue(getAppShared().application.resources.getString(R.string.settings_unable_upload))
        }
    }

    /**
     * A null response only clears loading. resultCode 0 requests a main-process sync and posts the
     * success text; any other code or malformed JSON posts the failure text.
     */
    private fun handleUploadPortraitSuccess(content: String?) {
        _state.postValue(State.NORMAL)
        content ?: return
        try {
            val obj = JSONObject(content)
            val code = obj.getInt("resultCode")
            if (code == 0) {
                getAppManager().sync.syncOnMainProcess(false)
                _toast.postValue(getAppShared().application.resources.getString(R.string.settings_able_upload))
            } else {
                _toast.postValue(getAppShared().application.resources.getString(R.string.settings_unable_upload))
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            _toast.postValue(getAppShared().application.resources.getString(R.string.settings_unable_upload))
        }
    }

    private fun hasWhoSeeMeUnRead(): Boolean {
        return try {
            val unReadVisitedCount = myContactInfo?.unReadVisitedCount ?: 0L
            // Needs a loaded contact, a wsm click time not today, unread visits above 0, and
            // isNewUser(24) false. Example: 3 unread, last click yesterday, not new, gives true.
            myContactInfo != null && !DateFormatUtils.isToday(getWsmClickTime()) && unReadVisitedCount > 0 && myContactInfo?.isNewUser(24) == false
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * The picked result returns through the caller's launcher; select mode 1 and the from tag are
     * passed to MediaPickActivity.
     */
    private fun pickImage(context: Context, pickLauncher: ActivityResultLauncher<Intent>) {
        val intent = Intent(context, MediaPickActivity::class.java)
        intent.putExtra("select_mode_key", 1)
        intent.putExtra("from", "from_person_info")
        pickLauncher.launch(intent)
    }

    /**
     * Updates the cache and the stored value together, so getWsmClickTime does not reread SPUtil.
     */
    private fun setWsmClickTime(value: Long) {
        _wsmClickTime = value
        val key = StringUtil.appendUid("key_wsm_click_time")
        SPUtil.saveValue(SPUtil.SCENE.MYTAB, key, _wsmClickTime)
    }

    /**
     * Writes only the data5 column (ext as JSON, or an empty string when ext is null) to the row
     * whose uid matches, on the IO dispatcher; errors are ignored.
     */
    private fun updateExt(newItem: ContactInfoItem) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val values = ContentValues()
                    values.put(
                        "data5", if (newItem.ext == null) "" else JsonUtils2.toJson(newItem.ext)
                    )
                    val cr = getAppShared().application.contentResolver
                    val uri = ContactProviderUris.CONTACT_TABLE_URI
                    val updateWhere = "uid=?"
                    val whereParams = arrayOf(newItem.uid)
                    cr.update(uri, values, updateWhere, whereParams)
                } catch (ignore: Throwable) {
                }
            }
        }
    }

    /**
     * Derived entirely from hasWhoSeeMeUnRead, so myContactInfo must be refreshed before calling.
     */
    private fun updateTabRed() {
        try {
            if (hasWhoSeeMeUnRead()) {
                _liveTabRedCount.postValue(-1)
            } else {
                _liveTabRedCount.postValue(0)
            }
        } catch (t: Throwable) {
        }
    }

    fun checkUploadPortraitGuide() {
        val selfContactItemInfo = getAppManager().contact.getSelfContactItemInfo()
        if (checkUploadPortraitGuideNeedShow(selfContactItemInfo)) {
            _liveShowUploadPortraitGuide.postValue(true)
            getAppManager().monitor.event.onEvent(EventId.KX_MYSELF_AVATARPILOT_SHOW)
            // The show time is saved after showing, so the guide check returns false for the rest
            // of the day.
            SPUtil.saveValue(SPUtil.SCENE.MYTAB,
                "key_mine_upload_portrait_guide_showtime",
                System.currentTimeMillis())
        }
    }

    /**
     * Setting the click time to now makes hasWhoSeeMeUnRead false for today. The ext write runs on
     * the calling thread with no dispatcher switch, and the red dot is then recomputed.
     */
    fun clearWhoSeeMeUnRead() {
        setWsmClickTime(System.currentTimeMillis())
        myContactInfo?.let { item ->
            item.unReadVisitedCount = 0L
            val values = ContentValues()
                    values.put(
                        "data5", if (item.ext == null) "" else JsonUtils2.toJson(item.ext)
                    )
            val cr = getAppShared().application.contentResolver
            val uri = ContactProviderUris.CONTACT_TABLE_URI
            val updateWhere = "uid=?"
            val whereParams = arrayOf(item.uid)
            cr.update(uri, values, updateWhere, whereParams)
        }
        updateTabRed()
    }

    fun getSelfUserInfo() {
        // On the first call requestUserMills is 0, so both branches run: the local reload shows
        // cached data at once and the server fetch follows. Between calls within five minutes,
        // only the local reload runs.
        if (requestUserMills == 0L || (abs(System.currentTimeMillis() - requestUserMills) < REQUEST_USER_INTERVAL)) {
            updateUserFromLocal()
        }
        if (abs(System.currentTimeMillis() - requestUserMills) > REQUEST_USER_INTERVAL) {
            fetchUserFromServer()
        }
    }

    /**
     * Initial load: contact info, power balance, then sign-in config.
     */
    fun init() {
        getSelfUserInfo()
        fetchPower()
        updatePowerSignIn()
    }

    fun logShowTime(owner: LifecycleOwner) {
        getAppManager().monitor.event.pageShowTime(owner, PageName.MY_TAB)
    }

    fun logVipShow() {
        // viewLogged makes the VIP page-view event fire once per ViewModel instance.
        if (!viewLogged) {
            getAppManager().monitor.event.onEvent(EventId.KX_VIP_ENTER_PAGE_VIEW,
                EventReportType.VIEW,
                hashMapOf("enter" to 1))
            viewLogged = true
        }
    }

    fun onAvatarClick(context: Context, pickLauncher: ActivityResultLauncher<Intent>) {
        val item = getAppManager().contact.getSelfContactItemInfo()
        // Nothing happens when there is no local self item. A default icon opens the picker;
        // otherwise bigIconURL is previewed. The event value is 0 for a default icon and 1
        // otherwise.
        item?.let {
            if (it.isDefaultIcon) {
                pickImage(context, pickLauncher)
            } else {
                val intent = getAppManager().intentHandler.avatarPreviewActivityIntent(
                    it.bigIconURL, "mine"
                )
                context.startActivity(intent)
            }
            getAppManager().monitor.event.onEvent(
                EventId.KX_MYSELF_PROFILE_AVATAR_CLICK,
                EventReportType.CLICK,
                hashMapOf("value" to if (it.isDefaultIcon) 0 else 1)
            )
        }
    }

    fun onCLickHome(context: Context) {
        val intent = Intent(context, UserDetailActivity::class.java)
        // The detail page gets an item holding only the uid, with from code 14.
        val item = ContactInfoItem()
        item.uid = selfUid
        intent.putExtra("key_user_item_info", item)
        intent.putExtra("key_from", 14)
        context.startActivity(intent)
        getAppManager().monitor.event.onEvent(
            EventId.KX_MYSELF_PROFILE_CLICK, EventReportType.CLICK
        )
    }

    fun onCLickQr(context: Context) {
        // The activity starts only once the QR code callback fires, but the click event is logged
        // right away.
        QRCodeRequestHelper.requestQrCode(object : QRCodeRequestHelper.QRCodeCallback {
            override fun onQRCodeReady(code: String) {
                val intent = Global.appManager.intentHandler.getQRCodeIntent(code, false)
                context.startActivity(intent)
            }
        })
        getAppManager().monitor.event.onEvent(
            EventId.KX_MYSELF_QRCODE_CLICK,
            EventReportType.CLICK
        )
    }

    fun onCLickSetting(context: Context) {
        val intent = Intent(context, AppSettingsActivity::class.java)
        context.startActivity(intent)
        getAppManager().monitor.event.onEvent(
            EventId.KX_MYSELF_SETTING_CLICK,
            EventReportType.CLICK,
        )
    }

    fun onCLickVip(acti: Activity) {
        with(getAppManager()) {
            // Opens the VIP pay page through the router with the MINE biz value, bound to the
            // given activity.
            router.open(IntentData().apply {
                pageId = PageLink.PAGE_ID.VIP_PAY.value
                model = PageLink.VipPayParam().apply {
                    biz = VipBiz.MINE.value
                }
                activity = acti
            })
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun onContactClick() {
        // Switches the main tab to contacts through the event bus rather than starting an
        // activity.
        EventBusHelper.getInstance().post(UpdateMainTabIndexEvent("tab_contacts"));
    }

    fun onEditClick(context: Context) {
        val intent = Intent(context, PersonalInfoActivity::class.java)
        context.startActivity(intent)
        getAppManager().monitor.event.onEvent(
            EventId.KX_MYSELF_INFO_CLICK,
            EventReportType.CLICK,
        )
    }

    fun onGetPowerClick() {
        with(getAppManager()) {
            // Opens power pay with the MY_CHECKIN source and logs the click.
            payment.openPowerPay(POWER_PAY_SOURCE.MY_CHECKIN)
            monitor.event.onClick(EventId.KX_MYSELF_CHECKPOWER_CLICK)
        }
    }

    fun onPortraitGuideClick(
        context: Context, pickLauncher: ActivityResultLauncher<Intent>, confirm: Boolean
    ) {
        // confirm decides between opening the picker and only logging the close event.
        if (confirm) {
            pickImage(context, pickLauncher)
            getAppManager().monitor.event.onEvent(EventId.KX_MYSELF_AVATARPILOT_BTN_CLICK)
        } else {
            getAppManager().monitor.event.onEvent(EventId.KX_MYSELF_AVATARPILOT_CLOSE_CLICK)
        }
    }

    fun onPowerClick(context: Context) {
        // In teenager mode a custom toast is shown instead of opening the wallet web page.
        if (getAppManager().teenagerMode.isOpen()) {
            CustomToast.makeCustomView(getAppShared().application, UikitR.layout.custom_toast).show()
        } else {
            val intent = getAppManager().webview.getFullScreenWebIntent(
                AiIntimacyUrlProvider.getWalletUrl("mime"), false
            )
            context.startActivity(intent)
            getAppManager().monitor.event.onEvent(
                EventId.KX_MYSELF_WALLET_CLICK, EventReportType.CLICK
            )
        }
    }

    fun onPraiseClick() {
        // Uses ext.likeTotalCount, falling back to 0 when there is no contact or ext.
        _toast.postValue("我的动态共收获" + (myContactInfo?.ext?.likeTotalCount
            ?: 0L).toString() + "个赞")
    }

    fun onWSMClick(context: Context) {
        // The visitor intent uses user.uid from the app manager, not selfUid.
        val intent = getAppManager().intentHandler.userVisitorIntentPlanB(
            getAppManager().user.uid, 0
        )
        context.startActivity(intent)
    }

    fun pause() {
    }

    //上传选取的图片作为头像
    fun resolvePickImageData(headerUrl: String) {
        // An invalid URL returns without changing state. LOADING is posted before upload; a
        // synchronous throw resets to NORMAL, with a toast only for DaoException or JSONException.
        if (!StringUtil.isValid(headerUrl)) {
            return
        }
        val ug = HeadImageUploader({
            handleUploadPortraitSuccess(it)
        }, {
            handleUploadPortraitError()
        }, headerUrl, false)
        _state.postValue(State.LOADING)
        try {
            ug.upload()
        } catch (t: Throwable) {
            if (t is DaoException || t is JSONException) {
                _toast.postValue(
                    getAppShared().application.resources.getString(R.string.settings_unable_upload)
                )
            }
            _state.postValue(State.NORMAL)
            t.printStackTrace()
        }

    }

    fun resume() {
        // Refreshes the user and power data through their time gates; the sign-in config is not
        // reloaded here.
        getSelfUserInfo()
        fetchPower()
    }


    fun updatePower(account: Int) {
        // Sets the balance directly, bypassing the power query gate.
        _livePower.postValue(account)
    }

    fun updatePowerSignIn() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val config = getAppManager().sync.config.dynamicConfig.getDynamicConfig(
                    IDynamicConfig.Type.POWER_SIGN_IN
                )
                // A missing config keeps the current values and posts nothing.
                config ?: return@withContext
                powerSignEnable = config.isEnable
                try {
                    // optInt gives 0 when reward is absent, while a null extra parses as "", which
                    // throws and restores 500. Example: extra {"reward":300} gives 300.
                    powerSignReward = JSONObject(config.extra ?: "").optInt("reward")
                } catch (t: Throwable) {
                    powerSignReward = 500
                }
                _powerSignInEnable.postValue(powerSignEnable)
            }
        }
    }

    fun updateUserFromLocal() {
        val selfContactItemInfo = getAppManager().contact.getSelfContactItemInfo()
        if (selfContactItemInfo != null) {
            // Edits go to a copy, not the contact manager's item. Zero visit or like counts borrow
            // the previous LiveData values; for example, a local visitedCount of 0 with 12 shown
            // before keeps 12.
            val item = selfContactItemInfo.copy()
            if (item.visitedCount == 0L) {
                item.visitedCount = liveMyContactItemInfo.value?.visitedCount ?: 0
                item.unReadVisitedCount = liveMyContactItemInfo.value?.unReadVisitedCount ?: 0
            }
            if (item.likeTotalCount == 0L) {
                item.likeTotalCount = liveMyContactItemInfo.value?.likeTotalCount ?: 0
            }
            myContactInfo = item
            _liveMyContactItemInfo.postValue(item)
            updateTabRed()
        }
    }

}
