/*
 * Backs the conversation list's header area with three LiveData streams: a notice card built from
 * stored card dialog messages, an activity banner, and an upload-contacts banner flag. Notice
 * items are queried through the app manager, filtered for expiry on an IO coroutine, and the first
 * live one becomes a ThreadNotice; a delayed main-looper message re-evaluates the list when its
 * display time runs out. The banner is restored from per-user preferences at init and refreshed
 * from the gateway at most once per half hour. Each refresh is persisted and re-checked by a
 * delayed message capped at one day. init restores cached state and loads notices; refreshBanner
 * and onNoticeClick act on what init and later queries loaded.
 */
package com.jaltabex.lxy.imkit.conversations.threads.viewmodel

import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ActivityBanner
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ApiFissionBanner
import com.jaltabex.lxy.api.tbox.apiFissionBanner
import com.jaltabex.lxy.contacts.util.UploadContactHelper
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.dialogmessage.DialogMessageItem
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.CustomToast
import unnamed.JsonUtils
import unnamed.JsonUtils2
import unnamed.ThreadNotice
import kotlin.math.abs
import unnamed.IntentUtils

/**
 * True only when every field matches; a null banner never matches.
 */
fun ActivityBanner.sameItem(banner: ActivityBanner?) = banner != null
        && bannerUrl == banner.bannerUrl
        && isShow == banner.isShow
        && bannerHideTs == banner.bannerHideTs
        && actionUrl == banner.actionUrl

/**
 * Shared state, the banner and the dialog item list, is written from IO threads and read from the
 * main handler, so every LiveData update here goes through postValue.
 */
class ThreadsVM : ViewModel() {
    /**
     * Wall-clock time of the last gateway banner request; starting at 0 lets the first
     * refreshBanner call through the throttle.
     */
    private var requestMillis = 0L
    private lateinit var _liveNoticeCard: MutableLiveData<ThreadNotice?>
    val liveNoticeCard: LiveData<ThreadNotice?>
    /**
     * Main-looper handler that turns delayed NOTICE_UPDATE and BANNER_UPDATE messages into
     * re-evaluations; onCleared drops its messages.
     */
    private lateinit var handler: Handler

    private lateinit var _liveActivityBanner: MutableLiveData<ActivityBanner?>
    val liveActivityBanner: LiveData<ActivityBanner?>

    /**
     * Banner last restored from preferences or fetched from the gateway; it may be held while
     * hidden or past its hide time, since visibility is decided in getActivityBannerEnable.
     */
    internal var activityBanner: ActivityBanner? = null

    private lateinit var _liveUploadContactBanner: MutableLiveData<Boolean>
    val liveUploadContactBanner: LiveData<Boolean>

    /**
     * Copy of the queried card notice items, also used as the lock shared by getShowNotice on an
     * IO thread and onNoticeClick on the main thread; expired entries are removed from it in
     * place.
     */
    private var mDialogMessageItemList: ArrayList<DialogMessageItem>? = null
    /**
     * Last known upload-contacts banner state; refreshBanner compares against it, so
     * liveUploadContactBanner emits only when the state flips.
     */
    internal var uploadContactBannerEnable: Boolean = false

    init {
        _liveNoticeCard = MutableLiveData<ThreadNotice?>()
        liveNoticeCard = _liveNoticeCard

        // Runs on the main thread; returning false passes the message on to the handler's own
        // handleMessage, which does nothing here.
        handler = Handler(Looper.getMainLooper()) { message ->
            when (message.what) {
                NOTICE_UPDATE -> { //首页卡片过期
                notifyNoticeUpdate()
                }
                BANNER_UPDATE -> { //通知更新banner
                notifyActivityBannerUpdate()
                // Rescheduling after each notify keeps the chain going: a banner hiding in three
                // days is re-checked after one day, then again, until its hide time passes.
                scheduleActivityBannerExpire()
                }
            }
            return@Handler false
        }

        _liveActivityBanner = MutableLiveData<ActivityBanner?>()
        liveActivityBanner = _liveActivityBanner

        _liveUploadContactBanner = MutableLiveData<Boolean>()
        liveUploadContactBanner = _liveUploadContactBanner
    }

    /**
     * True only when the dynamic config for RED_MISSION_CONFIG exists and is enabled; a missing
     * config counts as disabled.
     */
    private fun getActivityBannerConfigEnable(): Boolean {
        val cfg = getAppManager().sync.config.dynamicConfig.getDynamicConfig(IDynamicConfig.Type.RED_MISSION_CONFIG)
        if (cfg != null && cfg.isEnable)
            return true
        else
            return false
    }

    /**
     * The banner is visible only when the config is on, a banner is loaded, its isShow flag is set
     * and its hide time is still ahead, so a hide time one minute ago gives false; any exception
     * also yields false.
     */
    private fun getActivityBannerEnable(): Boolean {
        var enable = false
        try {
            if (getActivityBannerConfigEnable()) {
                enable = activityBanner?.let {
                    if (it.isShow && it.bannerHideTs > CurrentTime.millis) true else false
                } ?: false
            }
        } catch (e: Exception) {
            e.toString()
        }
        return enable
    }

    /**
     * Restores the per-user cached banner JSON on an IO coroutine, arms its expiry message and
     * posts it with fromInit set, so a disabled banner does not push null. Errors, including bad
     * JSON, are swallowed and leave the banner as it was.
     */
    private fun initBanner() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    uploadContactBannerEnable = UploadContactHelper.getUploadContactBannerEnable()
                    val mJson = SPUtil.getString(SPUtil.SCENE.FISSION, IntentUtils.appendUid("key_fission_banner"))
                    if (!TextUtils.isEmpty(mJson)) {
                        activityBanner = JsonUtils2.fromJson(mJson, ActivityBanner::class.java)
                        scheduleActivityBannerExpire()
                        notifyActivityBannerUpdate(true)
                    }
                } catch (ex: Throwable) {
                }
            }
        }
    }

    /**
     * Expired when now is past the absolute expiry, or when a display window exists and has run
     * out: showTs 1,000 ms and showTimeSec 60 with now at 62,000 ms gives 61,000 > 60,000, so
     * true. A showTs or showTimeSec of 0 skips the window check.
     */
    private fun isNoticeExpired(expired: Long, showTs: Long, showTimeSec: Long): Boolean {
        if (System.currentTimeMillis() > expired)
            return true
        return if (showTs > 0 && showTimeSec > 0 && System.currentTimeMillis() - showTs > showTimeSec * 1000)
            true
        else
            false
    }

    /**
     * Walks the list under its lock and returns the first unexpired item whose extension JSON has
     * an affiche object. Items with no extension or no affiche are skipped but kept; expired ones
     * are deleted from storage and from the list. Any pending NOTICE_UPDATE is cancelled first, so
     * only the timer for the returned notice remains. Returns null on a null or empty list or on
     * any error, such as malformed extension JSON.
     */
    private fun getShowNotice(): ThreadNotice? {
        try {
            handler.removeMessages(NOTICE_UPDATE)
            mDialogMessageItemList?.let { synchronized(it) {
                if (it.size > 0) {
                    val iterator: MutableIterator<DialogMessageItem> = it.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        if (item.extension != null) {
                            val extObj = JSONObject(item.extension)
                            val affiche = extObj.optJSONObject("affiche")
                            if (affiche != null) {
                                // show_time sits on the extension root while showTimeSec sits
                                // inside affiche; optLong yields 0 for either when absent.
                                val showTs = extObj.optLong("show_time")
                                val showTimeSec = affiche.optLong("showTimeSec")
                                if (isNoticeExpired(item.expired, showTs, showTimeSec)) {
                                    getAppManager().dialogMessage.deleteDialogMessage(item._id)
                                    iterator.remove()
                                } else {
                                    val notice = ThreadNotice()
                                    notice.icon = affiche.optString("icon")
                                    notice.title = affiche.optString("title")
                                    notice.body = affiche.optString("body")
                                    notice.btnText = affiche.optString("btnText")
                                    notice.bannerUrl = affiche.optString("bannerUrl")

                                    notice.style = item.style
                                    notice.id = item._id
                                    notice.dest = item.dest
                                    notice.setMid(item.mid)
                                    // Delay until the notice's window ends. On first display
                                    // (showTs 0) the item is recorded and the full window is used,
                                    // so 60 s gives 60,000 ms. Otherwise only the remainder is
                                    // used: 60 s with 20,000 ms elapsed gives 40,000 ms. Without a
                                    // window no timer is set.
                                    var delayMs: Long = 0
                                    if (showTimeSec > 0 && showTs == 0L) {
                                        Global.appManager.dialogMessage.updateThreadCardNotice(item)
                                        delayMs = showTimeSec * 1000
                                    } else if (showTimeSec > 0) {
                                        delayMs = showTimeSec * 1000 - (System.currentTimeMillis() - showTs)
                                    }
                                    if (delayMs > 0) {
                                        handler.sendEmptyMessageDelayed(NOTICE_UPDATE, delayMs)
                                    }
                                    return notice
                                }
                            }
                        }
                    }
                }
            } }
        } catch (ex: Throwable) {

        }
        return null
    }

    /**
     * Rebuilds the notice on an IO coroutine and posts it. With fromInit a null result is not
     * posted, so the first load never pushes null, while later updates post null to hide the card.
     */
    private fun notifyNoticeUpdate(fromInit: Boolean = false) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val notice = getShowNotice()
                if (!fromInit || notice != null) {
                    _liveNoticeCard.postValue(getShowNotice())
                }
            }
        }
    }

    /**
     * When the banner should show, it is posted only if nothing is posted yet or it differs by
     * sameItem from the current value. When it should not show, null is posted, except on the init
     * path. This is called from IO threads and the main handler, hence postValue.
     */
    internal fun notifyActivityBannerUpdate(fromInit: Boolean = false) {
        if (getActivityBannerEnable()) {
            liveActivityBanner.value?.let {
                if (!it.sameItem(activityBanner)) {
                    _liveActivityBanner.postValue(activityBanner)
                }
            } ?: run {
                _liveActivityBanner.postValue(activityBanner)
            }
        } else if (!fromInit) {
            _liveActivityBanner.postValue(null)
        }
    }

    /**
     * Cancels any earlier BANNER_UPDATE and, for a banner hiding in the future, schedules one at
     * the hide time but no later than ONE_DAY: hiding in 2 hours waits 2 hours, hiding in 3 days
     * waits 24 hours. A past hide time schedules nothing.
     */
    internal fun scheduleActivityBannerExpire() {
        handler.removeMessages(BANNER_UPDATE)
        activityBanner?.let {
            if (it.bannerHideTs > CurrentTime.millis) {
                handler.sendEmptyMessageDelayed(
                    BANNER_UPDATE,
                    minOf(it.bannerHideTs - CurrentTime.millis, ONE_DAY)
                )
            }
        }
    }

    /**
     * Asks the dialog message store for card notices; the callback copies the result into a new
     * list (null stays null) and rebuilds the card, passing fromInit through.
     */
    fun getNoticeData(fromInit: Boolean = false) {
        getAppManager().dialogMessage.queryThreadCardNoticeDialogMessage { items ->
            mDialogMessageItemList = items?.let { ArrayList(it) }
            notifyNoticeUpdate(fromInit)
        }
    }

    /**
     * Restores the cached banner and loads notices with fromInit, so an empty first result posts
     * nothing.
     */
    fun init() {
        initBanner()
        getNoticeData(true)
    }

    /**
     * Posts the upload-contacts flag only when it changed. If the banner config is on and more
     * than REQUEST_INTERVAL separates now from the last request, banners are fetched on an IO
     * thread. abs lets a clock set two hours back still pass, since the difference of minus two
     * hours counts as two.
     */
    fun refreshBanner() {
        val enable = UploadContactHelper.getUploadContactBannerEnable()
        if (uploadContactBannerEnable != enable) {
            // The two values differ here, so flipping the flag equals taking the new value.
            uploadContactBannerEnable = !uploadContactBannerEnable
            _liveUploadContactBanner.postValue(uploadContactBannerEnable)
        }

        if (getActivityBannerConfigEnable() && abs(CurrentTime.millis - requestMillis) > REQUEST_INTERVAL) {
            // The timestamp is taken before the request, so a failed request still counts toward
            // the throttle.
            requestMillis = CurrentTime.millis
            ioThread {
                try {
                    val wsConn = getAppManager().network.gateway
                    val request = apiFissionBanner()
                    val data: ApiFissionBanner.Response.Data = ioGet { wsConn.request(request, ApiFissionBanner.Response.Data::class) }.model

                    // Only the first banner of the response is used; an empty list throws and the
                    // catch swallows it, while a missing list yields null. A change, checked by
                    // equality and then by sameItem, replaces the banner, persists it under the
                    // per-user key, rearms expiry and notifies.
                    if (activityBanner != data.banners?.get(0)) {
                        activityBanner?.let {
                            if (!it.sameItem(data.banners?.get(0))) {
                                activityBanner = data.banners?.get(0)
                                SPUtil.saveValue(SPUtil.SCENE.FISSION, IntentUtils.appendUid("key_fission_banner"), JsonUtils2.toJson(activityBanner))
                                scheduleActivityBannerExpire()
                                notifyActivityBannerUpdate()
                            }
                        } ?: run {
                            activityBanner = data.banners?.get(0)
                            SPUtil.saveValue(SPUtil.SCENE.FISSION, IntentUtils.appendUid("key_fission_banner"), JsonUtils2.toJson(activityBanner))
                            scheduleActivityBannerExpire()
                            notifyActivityBannerUpdate()
                        }
                    }
                } catch (ex: Throwable) {
                }
            }
        }
    }

    /**
     * Removes every pending message, so the main-looper handler stops calling into this cleared
     * view model.
     */
    public override fun onCleared() {
        handler.removeCallbacksAndMessages(null)
        super.onCleared()
    }

    /**
     * Acts on the first list item under the list lock. Its dest is opened through the scheme
     * handler when JsonUtils can parse it; otherwise a connection toast shows. A clickHide item is
     * deleted and the card rebuilt. The click event is reported whenever the list is non-empty,
     * even when dest is empty.
     */
    fun onNoticeClick(activity: Activity) {
        mDialogMessageItemList?.let { synchronized(it) {
            try {
                if (it.size > 0) {
                    val item = it[0]
                    if (!TextUtils.isEmpty(item.dest)) {
                        if (JsonUtils.parseDest(item.dest) != null) {
                            getAppManager().scheme.processUrl(activity, item.dest, false, false)
                        } else {
                            CustomToast.makeBottomText(activity, R.string.connection_not_available, Toast.LENGTH_SHORT).show()
                        }
                        if (item.clickHide) {
                            getAppManager().dialogMessage.deleteDialogMessage(item._id)
                            it.remove(item)
                            handler.removeMessages(NOTICE_UPDATE)
                            notifyNoticeUpdate()
                        }
                    }
                    getAppManager().monitor
                        .event.onEvent(EventId.KX_HOMEPAGE_CARD_CLICK, EventReportType.CLICK, hashMapOf("card" to 2))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } }
    }

    companion object {
        /**
         * Message codes for the handler's what field.
         */
        private const val NOTICE_UPDATE = 0
        private const val BANNER_UPDATE = 1

        /**
         * 86,400,000 ms; caps the banner expiry delay so a distant hide time is re-checked daily.
         */
        private const val ONE_DAY: Long = 24 * 60 * 60 * 1000L

        //请求节流，防止频繁请求接口，必须距离上次请求超过半小时才能请求
        private const val REQUEST_INTERVAL: Long = 30 * 60 * 1000L
    }
}
