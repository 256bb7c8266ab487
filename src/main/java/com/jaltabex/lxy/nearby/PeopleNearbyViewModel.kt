/*
 * ViewModel for a nearby-people screen. It gets a location fix, either live or cached after a
 * 30-second timeout, and pages a nearby-user list from the gateway using those coordinates, Wi-Fi
 * identifiers and a cursor index. Location flows from obtainLocation, through the provider
 * listener or the countdown timer, into onLocationReceived, which posts liveInLocation; getNearby
 * then reads its coordinates from that LiveData. itemList accumulates users plus an optional
 * expose card at index 0, and adList holds the full ad set; mergeAd combines the two whenever the
 * list is republished. initLocationClient must run before obtainLocation can start the provider,
 * and destroy releases the listener and the timer.
 */
package com.jaltabex.lxy.nearby

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.adkit.bean.FeedAdBean
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.ApiNearbyUserWebGetV2
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.ApiWeblbsClean
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.ApiWeblbsFirstQuit
import com.jaltabex.lxy.api.nearby.apiNearbyClear
import com.jaltabex.lxy.api.nearby.apiNearbyFirstQuit
import com.jaltabex.lxy.api.nearby.apiNearbyList
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.location.LocationEx
import com.jaltabex.lxy.location.LocationProvider
import com.jaltabex.lxy.nearby.bean.LocationData
import com.jaltabex.lxy.nearby.bean.PeopleNearbyItem
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.trade.expose.bean.ExposeData
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CurrentTime
import com.jaltabex.tk.kernel.jvm.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ItemInfo
import unnamed.LocationListener2
import unnamed.NetworkUtil2
import unnamed.ProcessUtils
import unnamed.IntentUtils

class PeopleNearbyViewModel : ViewModel(), LocationListener2 {

    companion object {
        private val TAG = PeopleNearbyViewModel::class.java.simpleName

        /**
         * These values are read once, when the companion initializes, so later config changes
         * don't move ad slots for this class.
         */
        private val AD_FIRST_ITEM = AdConfigManager.peopleNearbyFeedConfig.adFirstItem
        private val AD_ITEM_GAP = AdConfigManager.peopleNearbyFeedConfig.adItemGap
        private val AD_LIMITED_COUNT = AdConfigManager.peopleNearbyFeedConfig.limitCount
        /**
         * Caps page requests per reload; reset() zeroes pullCount again.
         */
        const val MAX_PULL_COUNT = 500
        /**
         * The server sends one of these after each page; getNearby only requests while the flag is
         * LOAD or RELOAD, and sets MAX itself when the pull cap is hit.
         */
        const val CONTINUE_FLAG_MAX = 0
        const val CONTINUE_FLAG_LOAD = 1
        const val CONTINUE_FLAG_RELOAD = 2
        const val CONTINUE_FLAG_FINISH = 3

        /**
         * INIT until the first page settles, then SUCCESS or FAIL per request; isInitStatus checks
         * for INIT.
         */
        const val RET_INIT = 0
        const val RET_SUCCESS = 1
        const val RET_FAIL = 2
    }

    /**
     * Counts every request attempt, failed ones included.
     */
    private var pullCount: Int = 0
    /**
     * Becomes true after the first page returns and gates the one-time exit notification.
     */
    private var loadSuccess = false
    var continueFlag: Int = CONTINUE_FLAG_LOAD
    var nextIndex: Int = 0
    /**
     * Seeded from each response's addRemainingCount and decremented locally by addFriendSuccess;
     * friendLimited reports zero or below.
     */
    var mAddRemainingCount: Int = 0
    /**
     * Full ad set; mergeAd consumes it in order, indexing by how many ads it has placed.
     */
    private val adList = mutableListOf<FeedAdBean>()

    val liveInLocation = MutableLiveData<LocationData?>()
    val liveInClearLocation = MutableLiveData<Boolean>()
    /**
     * Mutated on the main thread in getNearby and by the expose methods; observers only ever
     * receive copies or merged lists.
     */
    private val itemList = mutableListOf<PeopleNearbyItem>()
    val liveListData = MutableLiveData<List<PeopleNearbyItem>>(listOf())
    val liveLoadRet = MutableLiveData<Int>(RET_INIT)
    val liveNearbyNew = MutableLiveData<Pair<Int, List<String>>>()
    val liveActionMoreRed = MutableLiveData<Boolean>()
    val cardNum = MutableLiveData<Int>(0)

    /**
     * Falls back to 0.0, so a getNearby call before any fix is posted sends 0,0.
     */
    private val currentLatitude: Double
        get() = liveInLocation.value?.location?.latitude ?: 0.0
    private val currentLongitude: Double
        get() = liveInLocation.value?.location?.longitude ?: 0.0

    private var locationClient: LocationProvider? = null

    /**
     * Read on first access and cached for the ViewModel's lifetime; 0 when there is no self
     * contact.
     */
    val currentUserSex: Int by lazy {
        getAppManager().contact.getSelfContactItemInfo()?.gender ?: 0
    }

    /**
     * Removes the expose card only when it sits at the head, then publishes a copy of itemList.
     */
    fun exposeExpired() {
        if (itemList.isNotEmpty() && itemList[0].isExposeCard) {
            itemList.removeAt(0)
        }
        liveListData.postValue(itemList.toList())
    }

    private fun updateCardNum(cardNum: Int) {
        this@PeopleNearbyViewModel.cardNum.postValue(cardNum)
    }

    fun addFriendSuccess() {
        mAddRemainingCount--
    }

    fun friendLimited(): Boolean {
        return mAddRemainingCount <= 0
    }

    fun initLocationClient() {
        locationClient = LocationProvider.create(Global.appShared.application, null)
        locationClient?.addListener(this)
    }

    fun isInitStatus(): Boolean {
        return liveLoadRet.value == RET_INIT
    }

    fun needLoadAds(): Boolean {
        // Integer division: with AD_FIRST_ITEM 3, AD_ITEM_GAP 5, 13 items and 2 ads, (13-3)/5 = 2
        // > 1, so more ads are wanted. itemList.size includes any expose card.
        return if ((itemList.size - AD_FIRST_ITEM) / AD_ITEM_GAP > adList.size - 1) true else false
    }

    /**
     * Must be called by the owner; the timer is cancelled here so onFinish can't fire after
     * teardown.
     */
    fun destroy() {
        locationClient?.removeListener(this)
        locationClient?.stop()
        countDownTimer.cancel()
    }

    fun clearAd() {
        adList.clear()
    }

    val itemCount: Int
        get() = itemList.size

    /**
     * Posts true once the request completes without throwing and false on any throwable; the
     * response model is read but not used.
     */
    fun clearLocation() {
        viewModelScope.launch {
            try {
                val gateway = getAppManager().network.gateway
                val api = apiNearbyClear()
                ioGet { gateway.request(api, ApiWeblbsClean.Response::class) }.model
                liveInClearLocation.postValue(true)
            } catch (throwable: Throwable) {
                liveInClearLocation.postValue(false)
            }
        }
    }

    /**
     * reload clears the list and paging state first. Under the cap, a request is launched only for
     * LOAD or RELOAD; for any other flag nothing is posted.
     */
    fun getNearby(reload: Boolean, gender: Int, fromType: Int) {
        if (reload) {
            reset()
        }
        if (pullCount < MAX_PULL_COUNT) {
            if (continueFlag == CONTINUE_FLAG_LOAD || continueFlag == CONTINUE_FLAG_RELOAD) {
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        try {
                            val bssid: String = NetworkUtil2.getBssid() ?: ""
                            // Removes every double-quote character from the SSID; null becomes an
                            // empty string.
                            val ssid = NetworkUtil2.getSsid()?.replace("\"".toRegex(), "") ?: ""
                            val gateway = getAppManager().network.gateway
                            val req = apiNearbyList()
                            req.model.longitude = currentLongitude
                            req.model.latitude = currentLatitude
                            req.model.clientType = locationClient?.getCoordinateSystem() ?: ""
                            req.model.gender = gender
                            req.model.sex = currentUserSex
                            req.model.bssid = bssid
                            req.model.sdid = Global.appManager.deviceInfo.szlmId
                            req.model.ssid = ssid
                            req.model.index = nextIndex
                            // A zero fromType leaves the request model's own default untouched.
                            if (fromType != 0) {
                                req.model.fromType = fromType
                            }
                            val response = ioGet {
                                gateway.request(req, ApiNearbyUserWebGetV2.Response.Data::class)
                            }.model
                            // Paging state is taken from the response before items are appended,
                            // so the next call asks for response.nextIndex.
                            loadSuccess = true
                            this@PeopleNearbyViewModel.mAddRemainingCount = response.addRemainingCount
                            this@PeopleNearbyViewModel.continueFlag = response.continueFlag
                            this@PeopleNearbyViewModel.nextIndex = response.nextIndex
                            // itemList is only mutated on Main, keeping it in step with the other
                            // methods that touch it.
                            withContext(Dispatchers.Main) {
                            if (!response.users.isNullOrEmpty()) {
                                itemList.addAll(PeopleNearbyItem.convertResponse(response))
                            }
                            // topInfo on any page refreshes the card count.
                            response.topInfo?.let { topInfo ->
                                updateCardNum(topInfo.exposeCards)
                                val data = ExposeData()
                                data.exposeCounts = topInfo.exposeCounts
                                data.visitCounts = topInfo.visitCounts
                                data.addFriendCounts = topInfo.addFriendCounts
                                data.exposeScore = topInfo.exposeScore
                                data.endTime = topInfo.endTime
                                data.isCompensate = topInfo.isCompensate
                                data.compensateSeconds = topInfo.compensateSeconds
                                data.exposeCards = topInfo.exposeCards
                                // The expose card is inserted only on a reload page, so later
                                // pages don't add a second one.
                                if (reload && data.isInExpose()) {
                                    itemList.add(
                                        0,
                                        PeopleNearbyItem(
                                            exposeData = data
                                        )
                                    )
                                }
                            }
                            liveListData.postValue(mergeAd(itemList))
                            liveLoadRet.postValue(RET_SUCCESS)
                            }
                        } catch (e: Throwable) {
                            Logger.error(e)
                            this@PeopleNearbyViewModel.continueFlag = CONTINUE_FLAG_LOAD
                            liveLoadRet.postValue(RET_FAIL)
                        }
                        // Runs after both success and failure, still on the IO context.
                        pullCount++
                    }
                }
            }
        } else {
            // MAX blocks further loads until a reload resets the counter.
            this.continueFlag = CONTINUE_FLAG_MAX
            liveLoadRet.postValue(RET_FAIL)
        }
    }

    /**
     * RELOAD makes the getNearby guard pass for the first page even if the previous response set
     * another flag. adList is kept.
     */
    private fun reset() {
        itemList.clear()
        pullCount = 0
        nextIndex = 0
        this.continueFlag = CONTINUE_FLAG_RELOAD
    }

    /**
     * Persisted flag, true until hideFilterRedDot stores false.
     */
    private var showFilterDot =
        SPUtil.getBoolean(SPUtil.SCENE.NEARBY, "sp_nearby_filter_dot", true)

    /**
     * 功能说明：隐藏红点
     */
    fun hideFilterRedDot() {
        showFilterDot = false
        SPUtil.saveValue(SPUtil.SCENE.NEARBY, "sp_nearby_filter_dot", false)
        updateGreetArea()
    }

    /**
     * 功能说明：更新打招呼栏
     */
    fun updateGreetArea() {
        val nearbyRequestCountIcon = getAppManager().contactRequestStatus
            .getNearbyRequestCountIcon()
        liveNearbyNew.postValue(nearbyRequestCountIcon)
        // The more-actions dot shows when the pair's count is positive or the filter dot was never
        // hidden.
        liveActionMoreRed.postValue(nearbyRequestCountIcon.first > 0 || showFilterDot)
    }

    /**
     * 功能说明：开启倒计时定位，如果30s内未定位成功就结束，并取缓存的定位
     */
    fun obtainLocation() {
        // Clearing the value lets onLocationReceived accept the next valid fix, since it only
        // posts one while the value is null.
        liveInLocation.value = null
        locationClient?.start()
        countDownTimer.start()
    }

    /**
     * 30-second window with ignored 1-second ticks; on finish, the timeout is handled as a failed
     * fix with errorCode 0 and no message.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(
        30 * 1000.toLong(),
        1000,
    ) {
        override fun onTick(l: Long) {}

        override fun onFinish() {
            this@PeopleNearbyViewModel.onLocationReceived(null, 0, "")
        }
    }

    /**
     * 收到定位
     */
    override fun onLocationReceived(location: LocationEx?, errorCode: Int, errorInfo: String?) {
        // On a null fix, the cached location is requested with 1800000 as the argument.
        var location = location
        if (location == null) {
            // 如果当前定位失败，则去找缓存取
            location = locationClient?.getCachedLocation(1800000)
        }
        // Whichever path arrives first, listener or timer, stops both, so one attempt yields one
        // result.
        countDownTimer.cancel()
        locationClient?.stop()
        if (ProcessUtils.isValidLocation(location)) {
            // A valid fix is posted only while no location is held yet.
            if (liveInLocation.value == null && location != null) {
                val data = LocationData()
                data.location = location
                data.ret = 0
                liveInLocation.postValue(data)
            }
        } else {
            // On timeout errorCode is 0, so this data carries ret 0, like a success, but has no
            // location.
            val data = LocationData()
            data.ret = errorCode
            liveInLocation.postValue(data)
        }
    }

    /**
     * Search and geocode callbacks are not used by this screen.
     */
    override fun onLocationSearchResultGot(
        total: Int,
        locationExList: MutableList<LocationEx>?,
        suggestionCityList: ItemInfo?,
    ) {
    }

    override fun onRegeocodeSearched(address: String?) {
    }

    /**
     * The card count is updated even when the expose has ended. The card is shown only while
     * CurrentTime.millis is before endTime, replacing an existing head card or inserting one; the
     * return value tells whether it is shown.
     */
    fun updateExposeItem(exposeData: ExposeData): Boolean {
        updateCardNum(exposeData.exposeCards)
        if (CurrentTime.millis < exposeData.endTime) {
            if (itemList.isNotEmpty() && itemList[0].isExposeCard) {
                itemList[0].exposeData = exposeData
            } else {
                itemList.add(0, PeopleNearbyItem(exposeData = exposeData))
            }
            liveListData.postValue(itemList.toList())
            return true
        }
        return false
    }

    /**
     * Runs once per user: the key is made per user by IntentUtils.appendUid. The flag is saved
     * only after the request succeeds, so a failed call is retried on the next exit.
     */
    fun notifyExit() {
        // 没有成功加载过就不通知
        if (loadSuccess) {
            // 已经通知过一次了，就不再通知
            if (!SPUtil.getBoolean(
                    SPUtil.SCENE.NEARBY,
                    IntentUtils.appendUid("nearby_notify_exit"),
                    false
                )
            ) {
                viewModelScope.launch {
                    try {
                        val gateway = getAppManager().network.gateway
                        val api = apiNearbyFirstQuit()
                        ioGet { gateway.request(api, ApiWeblbsFirstQuit.Response::class) }.model
                        Logger.debug(TAG, "notifyExit: success")
                        SPUtil.saveValue(
                            SPUtil.SCENE.NEARBY,
                            IntentUtils.appendUid("nearby_notify_exit"),
                            true
                        )
                    } catch (throwable: Throwable) {
                        Logger.debug(TAG, "notifyExit: error $throwable")
                    }
                }
            }
        }
    }

    /**
     * 广告数据是全量，需merge进列表里
     * 一条一条遍历添加
     */
    private fun mergeAd(itemList: MutableList<PeopleNearbyItem>): List<PeopleNearbyItem> {
        // Returns an unchanged copy when ads are disabled, there are no items, or there are no
        // ads.
        if (!AdConfigManager.peopleNearbyFeedConfig.isAdEnable() || itemList.isEmpty() || adList.size <= 0) {
            return itemList.toList()
        }
        val tempList = mutableListOf<PeopleNearbyItem>()
        var count = 0
        var index = 0
        // Only user and group rows advance index; the expose card and footer pass through without
        // counting.
        val countedSize = itemList.count { it.isUser || it.isGroup }
        for (i in itemList) {
            tempList.add(i)
            if (i.isUser || i.isGroup) {
                index++
            }
            // No ad goes after the last counted row or once AD_LIMITED_COUNT ads are placed.
            if (index >= countedSize || count >= AD_LIMITED_COUNT) {
                continue
            }
            // With AD_FIRST_ITEM 3, AD_ITEM_GAP 5 and 12 counted rows, ads follow rows 3 and 8
            // while adList has enough entries.
            if (index >= AD_FIRST_ITEM && (index - AD_FIRST_ITEM) % AD_ITEM_GAP == 0) {
                if (count < adList.size) {
                    tempList.add(PeopleNearbyItem(feedAd = adList[count]))
                    count++
                }
            }
        }
        // If nothing was placed, for example with fewer counted rows than AD_FIRST_ITEM, the first
        // ad goes last but stays ahead of a trailing footer.
        if (count == 0) {
            if (tempList[tempList.size - 1].isFooter) {
                tempList.add(tempList.size - 1, PeopleNearbyItem(feedAd = adList[0]))
            } else {
                tempList.add(PeopleNearbyItem(feedAd = adList[0]))
            }
        }
        return tempList
    }

    /**
     * Replaces the whole ad set, then republishes the current items merged with it.
     */
    fun updateAdList(ads: List<FeedAdBean>) {
        this.adList.clear()
        this.adList.addAll(ads)
        liveListData.postValue(mergeAd(itemList))
    }

    /**
     * Finds the first ad equal to the argument, flags it as disliked and republishes; mergeAd
     * itself doesn't filter on isDisLike.
     */
    fun setAdDisLike(ad: FeedAdBean) {
        var target: FeedAdBean? = null
        for (bean in this.adList) {
            if (bean == ad) {
                target = bean
                break
            }
        }
        target?.isDisLike = true
        liveListData.postValue(mergeAd(itemList))
    }


}
