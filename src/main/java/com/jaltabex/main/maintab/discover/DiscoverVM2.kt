/*
 * Holds the state of every entry on the discover tab as Compose `MutableState<DiscoverItem>`
 * values and derives the tab badge from them. Data comes in through `init`/`refresh`, which run on
 * IO and pull cached or fetched recommendation users and red-packet entrance data, through a story
 * unread-count flow, and through the `receive*` callbacks. Each of those updates the affected item
 * and then calls `updateDividerAndTabRed`, which recomputes divider visibility,
 * `stateTabRedStatus` and the contacts-tab red-dot event. Red dots are driven by per-entry "last
 * seen" values kept in SPUtil, which the `set*Show` methods write when the user opens an entry. A
 * separate countdown timer drives the T-BOX remaining-time label.
 */
package com.jaltabex.main.maintab.discover

import android.os.CountDownTimer
import android.text.TextUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt.ApiRptEntranceShow
import com.jaltabex.lxy.api.generate.all.api.tab.exploreTab.TabUser
import com.jaltabex.lxy.api.redenvelope.apiRptEntranceShow
import com.jaltabex.lxy.contacts.event.ContactsTabRedDotSyncEvent
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.SharedEventBus
import com.jaltabex.lxy.imkit.conversations.threads.RecommendUserAvatarFetchManager
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.moments.R as MomentsR
import com.jaltabex.lxy.nearby.R as NearbyR
import com.jaltabex.lxy.permission.request
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.story.db.KxDatabase
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.lxy.uikit.R as UikitR
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.jvm.CurrentTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.IntentUtils
import unnamed.JsonUtils2

class DiscoverVM2 : ViewModel() {

    /**
     * Set only by `refresh(fromInit = true)`; until then, every other `refresh()` call returns
     * without doing anything.
     */
    private var composeInit = false

    /**
     * Lazy because the states it lists are declared further down; property initializers run in
     * declaration order, so an eager list would read them before they exist. The list order is the
     * display order, and `updateDividerAndTabRed` scans it for red dots.
     */
    val cellList: List<MutableState<DiscoverItem>> by lazy {
        mutableListOf(
            stateMomentItemData, stateStoryItemData,
            stateHorizontalDivider1, stateWantMeetItemData, stateNearbyItemData,
            stateRedEnvelopeItemData, stateRedEnvelope2ItemData, stateHorizontalDivider2,
            stateAiDeepSeekItemData, stateAiWorkShopItemData, stateHorizontalDivider3,
            stateTBoxItemData,
        )
    }

    //        0: 不显示红点，  -1：只显示未读红点  > 0: 显示未读数字
    val stateTabRedStatus = MutableStateFlow(0)

    /**
     * Must stay above the item states, since their initializers read it to set `enable`.
     */
    private val stateTeenagersMode = mutableStateOf<Boolean>(appManager.teenagerMode.isOpen())
    /**
     * True only when the configured value is exactly "B"; it picks the avatar-list layout for
     * pending requests in `updateWantMeet` and `updateNearby`.
     */
    private val strangerABTest = appManager.config.dhidConfig.strangerAB == "B"

    /**
     * Never changed after construction, so this first divider is always shown.
     */
    private val stateHorizontalDivider1 =
        mutableStateOf(
            DiscoverItem(
                tag = DiscoverCellTag.HorizontalDivider,
                enable = true,
            )
        )
    /**
     * Shown only while want-meet, nearby or either red-envelope entry is enabled (see
     * `updateDividerAndTabRed`).
     */
    private val stateHorizontalDivider2 =
        mutableStateOf(
            DiscoverItem(
                tag = DiscoverCellTag.HorizontalDivider,
                enable = true,
            )
        )
    /**
     * Follows the T-BOX entry's `enable`.
     */
    private val stateHorizontalDivider3 =
        mutableStateOf(
            DiscoverItem(
                tag = DiscoverCellTag.HorizontalDivider,
                enable = true,
            )
        )

    /**
     * The count comes from the moments comment count. The tip icon is the newest moments icon only
     * while the unread count is above zero; otherwise it is "", and a null newest icon also
     * becomes "".
     */
    private val stateMomentItemData = mutableStateOf<DiscoverItem>(
        DiscoverItem(
            tag = DiscoverCellTag.Moments,
            enable = true,
            cellIconResId = R.drawable.ic_cell_discover_moments,
            cellName = appShared.applicationContext.resources.getString(MomentsR.string.moments_main_title),
            cellRedNum = appManager.appStatus.getMomentsCommentCount(),
            tipIconUrl = if (appManager.appStatus.getMomentsUnreadCount() <= 0) "" else (appManager.appStatus.getMomentsNewestIcon()
                ?: ""),
        )
    )
    /**
     * Starts disabled; `initStory`, `updateStory` and `receiveTeenagersModeChanged` enable it. Its
     * red dot is shown until the stored show date equals today's `yyyyMMdd` string, so a
     * never-stored "" shows the dot.
     */
    private val stateStoryItemData = mutableStateOf<DiscoverItem>(
        DiscoverItem(
            tag = DiscoverCellTag.Story,
            enable = false,
            cellIconResId = R.drawable.ic_cell_discover_story,
            cellName = appShared.applicationContext.resources.getString(UikitR.string.story_title),
            cellRedDot = (getStoryShowDate() != todayFormat()),
        )
    )

    /**
     * Collected in `initStory` only when the story entrance is enabled; each emitted value becomes
     * the story cell's red number.
     */
    private val flowUnreadStoryMsg =
        KxDatabase.queryStoryUnReadMsgCount(
            context = appShared.applicationContext
        )

    /**
     * Disabled while teenager mode is on; the text and icons are filled in by `updateWantMeet`.
     */
    private val stateWantMeetItemData = mutableStateOf<DiscoverItem>(
        DiscoverItem(
            tag = DiscoverCellTag.WantMeet,
            enable = !stateTeenagersMode.value,
            cellIconResId = R.drawable.ic_cell_discover_want_meet,
            cellName = appShared.applicationContext.resources.getString(R.string.discover_tab_want_meet)
        ),
    )
    private val stateNearbyItemData = mutableStateOf<DiscoverItem>(
        DiscoverItem(
            tag = DiscoverCellTag.PeopleNearby,
            enable = !stateTeenagersMode.value,
            cellIconResId = R.drawable.ic_cell_discover_people_nearby,
            cellName = appShared.applicationContext.resources.getString(NearbyR.string.nearby_title),
        )
    )

    /**
     * Filled by `refreshDiscoverData` and read by `updateNearby` to pick a random user as the idle
     * tip. Copy-on-write lists are used because the writes happen on IO while reads may come from
     * other callers.
     */
    private val nearbyUsers = CopyOnWriteArrayList<TabUser>()
    private val wantMeetUsers = CopyOnWriteArrayList<TabUser>()

    /**
     * Read once here and re-read only by `setNearbyGet`, which acts only while this is still 0.
     */
    private var lastGetNearby: Long = SPUtil.getLong(SPUtil.SCENE.NEARBY, IntentUtils.appendUid("last_get_nearby_time"), 0)
    /**
     * Its red dot comes from `tBoxRedDotShown`; the countdown label fields are filled by
     * `updateTimerDisplay`.
     */
    private val stateTBoxItemData =
        mutableStateOf<DiscoverItem>(
            DiscoverItem(
                tag = DiscoverCellTag.Reward,
                enable = !stateTeenagersMode.value,
                cellIconResId = R.drawable.ic_cell_discover_tbox,
                cellName = appShared.applicationContext.resources.getString(R.string.discover_tab_tbox),
                cellRedDot = tBoxRedDotShown()
            )
        )

    val tBoxItemData: State<DiscoverItem>
        get() = stateTBoxItemData

    /**
     * Starts with the default `enable` and an empty name; `saveRptEntrance` fills it from entrance
     * data, and `updateRpt` can only switch it off.
     */
    private val stateRedEnvelopeItemData =
        mutableStateOf<DiscoverItem>(
            DiscoverItem(
                tag = DiscoverCellTag.RedEnvelope,
                cellIconResId = R.drawable.ic_cell_discover_red_package,
                cellName = ""
            )
        )
    /**
     * Filled only when the entrance data carries `rPActConf`; otherwise it keeps its last value.
     */
    private val stateRedEnvelope2ItemData =
        mutableStateOf<DiscoverItem>(
            DiscoverItem(
                tag = DiscoverCellTag.RedEnvelope2,
                cellIconResId = R.drawable.ic_cell_discover_red_package,
                cellName = ""
            )
        )
    /**
     * The red dot and the "full version" start tip appear together, both while the stored flag is
     * still true (default true), and both go away after `setAiDeepSeekShow`.
     */
    private val stateAiDeepSeekItemData =
        mutableStateOf<DiscoverItem>(
            DiscoverItem(
                tag = DiscoverCellTag.AiDeepSeek,
                enable = appManager.ai.deepSeek.enable,
                cellIconResId = R.drawable.ic_cell_discover_ai_deep_seek,
                cellName = appShared.applicationContext.resources.getString(R.string.discover_tab_ai_deep_seek),
                cellRedDot = (getAiDeepSeekRedDotNeedShow()),
                startTip = if (getAiDeepSeekRedDotNeedShow()) appShared.applicationContext.resources.getString(R.string.discover_deep_seek_full_version) else null,
            )
        )

    /**
     * `enable` is read here and again in `receiveConfigChanged`; the red dot stays until
     * `setAiWorkShopShow` stores false.
     */
    private val stateAiWorkShopItemData =
        mutableStateOf<DiscoverItem>(
            DiscoverItem(
                tag = DiscoverCellTag.AiWorkShop,
                enable = appManager.ai.workShop.enable,
                cellIconResId = R.drawable.ic_cell_discover_ai_work_shop,
                cellName = appShared.applicationContext.resources.getString(R.string.discover_tab_ai_work_shop),
                cellRedDot = (getAiWorkShopRedDotNeedShow()),
            )
        )

    /** 防刷接口，记录上次请求时间*/
    private var requestMillis = 0L
    /* 红包入口数据*/
    private var apiRptEntranceData: ApiRptEntranceShow.Response.Data? = null

    /**
     * Converts the configured hour count to milliseconds, e.g. 2 hours → 2 × 60 × 60 × 1000 =
     * 7,200,000. Being lazy, it is read once per ViewModel, so later config changes are not picked
     * up.
     */
    private val refreshHourMillis: Long by lazy {
        appManager.config.dhidConfig.config.discoverTabRedIntervalHour * 60 * 60 * 1000L
    }

    /**
     * Returns the top of the T-BOX cell's recorded display rect, or 0 when the entry is disabled
     * or no rect has been recorded yet.
     */
    fun getTBoxItemTopY(): Int {
        var top = 0
        if (stateTBoxItemData.value.enable) {
            stateTBoxItemData.value.displayRect?.let {
                top = it.top
            }
        }
        return top
    }

    /**
     * Runs the steps one after another on IO. `initRedEnvelope` comes after
     * `checkRedPacketEntrance`, so the JSON cached in SPUtil (just saved if a fetch succeeded) is
     * applied last.
     */
    fun init() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                checkRedPacketEntrance()
                refreshDiscoverData()
                initRedEnvelope()
                initStory()
            }
        }
    }

    /**
     * Restores the red-packet entrance from the JSON saved by `checkRedPacketEntrance`. Does
     * nothing when the dynamic config is off or nothing is stored.
     */
    internal fun initRedEnvelope() {
        if (getConfigEnable()) {
            val redEnvelopeStr =
                SPUtil.getString(SPUtil.SCENE.FISSION, IntentUtils.appendUid("key_red_envelope_entrance"))
            if (!TextUtils.isEmpty(redEnvelopeStr)) {
                val entranceData =
                    JsonUtils2.fromJson(
                        redEnvelopeStr,
                        ApiRptEntranceShow.Response.Data::class.java
                    )
                saveRptEntrance(entranceData!!)
            }
        }
    }

    /**
     * The collector is launched in `viewModelScope`, so it runs on that scope's dispatcher rather
     * than IO, and it lives as long as the ViewModel. Calling this more than once starts another
     * collector.
     */
    internal fun initStory() {
        if (appManager.story.discoverEntranceEnable) {
            stateStoryItemData.value = stateStoryItemData.value.copy(
                enable = !stateTeenagersMode.value,
            )
            viewModelScope.launch {
                flowUnreadStoryMsg.collect { unreadCount ->
                    stateStoryItemData.value = stateStoryItemData.value.copy(
                        cellRedNum = unreadCount,
                    )
                    updateDividerAndTabRed()
                }
            }
        }
    }

    /**
     * Only the first call with `fromInit = true` unlocks refreshing; the UI must make that call
     * before other refreshes have any effect.
     */
    fun refresh(fromInit: Boolean = false) {
        if (fromInit) {
            composeInit = true
        } else {
            if (!composeInit) {
                return
            }
        }

        // Local red dots are re-read first; then come the two network-backed steps, which may be
        // throttled or may fetch.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                updateStory()
                updateTBox()
                updateAiDeepSeek()
                updateAiWorkShop()
                checkRedPacketEntrance()
                refreshDiscoverData()
            }
        }
    }

    /**
     * Throttled: when the config is off, or less than 30 minutes (1000 × 60 × 30 ms) have passed
     * since the last attempt, it only re-checks the current entries through `updateRpt`.
     * `requestMillis` starts at 0, so the first call always fetches.
     */
    internal suspend fun checkRedPacketEntrance() {
        if (!getConfigEnable() || abs(CurrentTime.millis - requestMillis) <= 1000 * 60 * 30) {
            updateRpt()
            return
        }
        // Stamped before the request, so a failed request also blocks further attempts for 30
        // minutes; the catch then falls back to `updateRpt`.
        requestMillis = CurrentTime.millis
        try {
            val apiGateway = appManager.network.gateway
            val apiRequest = apiRptEntranceShow()
            apiRequest.model.androidId = appManager.deviceInfo.androidId
            val response = apiGateway.request(apiRequest)
            val data = response.model
            // Cached as JSON so `initRedEnvelope` can restore the entrance on a later start
            // without a network call.
            SPUtil.saveValue(
                SPUtil.SCENE.FISSION,
                IntentUtils.appendUid("key_red_envelope_entrance"),
                JsonUtils2.toJson(data)
            )
            saveRptEntrance(data)
        } catch (th: Throwable) {
            updateRpt()
        }
    }

    /**
     * Uses the shared recommendation cache unless the configured interval has passed since the
     * last stored fetch, or either the nearby or the want2know list is null or empty. In those
     * cases it fetches again. Any exception is printed and leaves all cell state unchanged.
     */
    internal suspend fun refreshDiscoverData() {
        try {
            val recommendUsers = RecommendUserAvatarFetchManager.data
            // `abs` also treats a stored time in the future as elapsed. A stored 0 (never fetched,
            // or reset by `setNearbyGet`) always counts as timed out.
            val isTimeOut = abs(System.currentTimeMillis() - getFetchDiscoverDataTime()) > refreshHourMillis
            val needFetch = isTimeOut || recommendUsers.nearby?.users.isNullOrEmpty()
                || recommendUsers.want2know?.users.isNullOrEmpty()
            val data = if (needFetch) {
                RecommendUserAvatarFetchManager.fetch()
            } else {
                recommendUsers
            }
            // Each list is replaced wholesale; a null section from the server leaves that list
            // empty.
            nearbyUsers.clear()
            nearbyUsers.addAll(data.nearby?.users?: emptyList())

            wantMeetUsers.clear()
            wantMeetUsers.addAll(data.want2know?.users?: emptyList())

            // Stored only after successful runs that fetched fresh data.
            if (needFetch) {
                setFetchDiscoverDataTime(System.currentTimeMillis())
            }
            // The nearby and want-meet tips are picked from the lists just filled, then the
            // dividers and tab badge are recomputed.
            updateNearby()
            updateWantMeet()
            updateDividerAndTabRed()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Kept in `apiRptEntranceData` so `updateRpt` can check the deadlines later. An entry is
     * enabled only when `show == 1` and its deadline is still in the future. Its red dot stays
     * until the user opens it on the current calendar day.
     */
    private fun saveRptEntrance(entranceData: ApiRptEntranceShow.Response.Data) {
        apiRptEntranceData = entranceData
        stateRedEnvelopeItemData.value = stateRedEnvelopeItemData.value.copy(
            enable = entranceData.show == 1 &&  entranceData.deadline > CurrentTime.millis,
            cellIconUrl = entranceData.iconUrl,
            cellName = entranceData.name,
            cellRedDot = todayFormat() != getRedEnvelopeDate(),
            actionUrl = entranceData.actionUrl,
        )

        // Without `rPActConf` the second entry is not touched, so it keeps whatever state it had
        // before.
        entranceData.rPActConf?.let { conf ->
            stateRedEnvelope2ItemData.value = stateRedEnvelope2ItemData.value.copy(
                enable = conf.show == 1 && conf.deadline > CurrentTime.millis,
                cellIconUrl = conf.iconUrl,
                cellName = conf.name,
                cellRedDot = todayFormat() != getRedEnvelopeDate2(),
                actionUrl = conf.actionUrl,
            )
        }
    }
    /**
     * Clearing the first-show flag hands the T-BOX red dot over to the midnight rule in
     * `tBoxRedDotShown`. The timestamp is stored only when the dot was showing, so taps without a
     * dot do not move the next midnight.
     */
    fun setTBoxShow() {
        setTBoxFirstShow(false)
        if (stateTBoxItemData.value.cellRedDot) {
            //用户现次主动点击T-BOX入口时触发sp存储
            setTBoxRedDotHiddenTimestamp(System.currentTimeMillis())
        }
    }
    /**
     * The story dot stays off for the rest of the day, because `updateStory` compares the stored
     * date with today's.
     */
    fun setStoryShow() {
        setStoryShowDate(todayFormat())
    }
    /**
     * Stored day strings are compared with `todayFormat()`, so the dot comes back on the next
     * calendar day.
     */
    fun setRedEnvelopeShow() {
        setRedEnvelopeDate(todayFormat())
    }
    fun setRedEnvelope2Show() {
        setRedEnvelopeDate2(todayFormat())
    }
    /**
     * Starts a new interval during which `updateWantMeet` shows no random tip.
     */
    fun setWantMeetShow() {
        setWantMeetShowMillis(System.currentTimeMillis())
    }
    /**
     * This time also feeds `nearbyHasShow` in the contacts-tab event; it is non-zero once the user
     * has opened nearby.
     */
    fun setNearbyShow() {
        setNearbyShowMillis(System.currentTimeMillis())
    }
    fun setAiWorkShopShow() {
        setAiWorkShopRedDotNeedShow(false)
    }
    fun setAiDeepSeekShow() {
        setAiDeepSeekRedDotNeedShow(false)
    }

    /**
     * Re-reads the entrance switch and teenager mode every time, so the story cell can also be
     * switched off here.
     */
    internal fun updateStory() {
        stateStoryItemData.value = stateStoryItemData.value.copy(
            enable = appManager.story.discoverEntranceEnable && !stateTeenagersMode.value,
            cellRedDot = getStoryShowDate() != todayFormat(),
        )
    }
    /**
     * Pending want-meet requests take precedence, but only in the "B" layout: there the count and
     * avatar list are shown. Otherwise, once the configured interval has passed since the user
     * last opened the entry and users are cached, a random user's icon and texts are shown as a
     * tip. If neither holds, the tip is cleared.
     */
    internal fun updateWantMeet() {
        val (count, avatars) = Global.appManager.contactRequestStatus.getWantMeetRequestCountIcon()
        if (strangerABTest && count > 0 && avatars.isNotEmpty()) {
            stateWantMeetItemData.value = stateWantMeetItemData.value.copy(
                cellRedNum = count,
                tipIconUrl = null,
                startTip = "",
                endTip = "",
                iconList = avatars,
            )
        } else {
            val isTimeOut = abs(System.currentTimeMillis() - getWantMeetShowMillis()) >= refreshHourMillis
            if (isTimeOut && wantMeetUsers.isNotEmpty()) {
                // A new random user is picked on each call while the interval has passed, so the
                // tip can change from one refresh to the next.
                val random = wantMeetUsers.random()
                stateWantMeetItemData.value = stateWantMeetItemData.value.copy(
                    cellRedNum = 0,
                    tipIconUrl = random.midIconUrl,
                    startTip = random.leftText,
                    endTip = random.rightText,
                    iconList = null,
                )
            } else {
                stateWantMeetItemData.value = stateWantMeetItemData.value.copy(
                    cellRedNum = 0,
                    tipIconUrl = "",
                    startTip = "",
                    endTip = "",
                    iconList = null,
                )
            }
        }
    }
    /**
     * Like `updateWantMeet`, except that pending nearby requests win in either layout. The "B"
     * layout shows the count and avatar list. The other layout shows only the first avatar and the
     * requester's nick, with no number.
     */
    internal fun updateNearby() {
        val (count, avatars) = Global.appManager.contactRequestStatus.getNearbyRequestCountIcon()
        if (count > 0 && avatars.isNotEmpty()) {
            if (strangerABTest) {
                stateNearbyItemData.value = stateNearbyItemData.value.copy(
                    cellRedNum = count,
                    tipIconUrl = null,
                    startTip = "",
                    endTip = "",
                    iconList = avatars,
                )
            } else {
                stateNearbyItemData.value = stateNearbyItemData.value.copy(
                    cellRedNum = 0,
                    tipIconUrl = avatars[0],
                    startTip = "",
                    endTip = appManager.contactRequestStatus.getNearbyRequestNick() ?: "",
                    iconList = null,
                )
            }
        } else {
            // Example: with a 2-hour interval and nearby last opened 3 hours ago, `isTimeOut` is
            // true, so a cached user is shown; 1 hour ago gives the cleared state.
            val isTimeOut = abs(System.currentTimeMillis() - getNearbyShowMillis()) >= refreshHourMillis
            if (isTimeOut && nearbyUsers.isNotEmpty()) {
                val random = nearbyUsers.random()
                stateNearbyItemData.value = stateNearbyItemData.value.copy(
                    cellRedNum = 0,
                    tipIconUrl = random.midIconUrl,
                    startTip = random.leftText,
                    endTip = random.rightText,
                    iconList = null,
                )
            } else {
                stateNearbyItemData.value = stateNearbyItemData.value.copy(
                    cellRedNum = 0,
                    tipIconUrl = "",
                    startTip = "",
                    endTip = "",
                    iconList = null,
                )
            }
        }
    }

    /**
     * Never enables an entry; it only switches off enabled ones whose config is off or whose
     * deadline has passed. Missing entrance data counts as deadline 0, which disables it.
     * Still-valid entries get their daily red dot re-evaluated.
     */
    private fun updateRpt() {
        if (stateRedEnvelopeItemData.value.enable) {
            if (!getConfigEnable() || (apiRptEntranceData?.deadline ?: 0) < CurrentTime.millis) {
                stateRedEnvelopeItemData.value = stateRedEnvelopeItemData.value.copy(
                    enable = false
                )
            } else {
                stateRedEnvelopeItemData.value = stateRedEnvelopeItemData.value.copy(
                    cellRedDot = getRedEnvelopeDate() != todayFormat(),
                )
            }
        }
        if (stateRedEnvelope2ItemData.value.enable) {
            if (!getConfigEnable() || (apiRptEntranceData?.rPActConf?.deadline ?: 0) < CurrentTime.millis) {
                stateRedEnvelope2ItemData.value = stateRedEnvelope2ItemData.value.copy(
                    enable = false
                )
            } else {
                stateRedEnvelope2ItemData.value = stateRedEnvelope2ItemData.value.copy(
                    cellRedDot = getRedEnvelopeDate2() != todayFormat(),
                )
            }
        }
    }

    /**
     * Called after every change to cell state, so the badge and the contacts-tab sync stay
     * consistent with the cells.
     */
    internal fun updateDividerAndTabRed() {
        stateHorizontalDivider2.value = stateHorizontalDivider2.value.copy(
            enable = stateWantMeetItemData.value.enable || stateNearbyItemData.value.enable
                || stateRedEnvelopeItemData.value.enable || stateRedEnvelope2ItemData.value.enable,
        )
        stateHorizontalDivider3.value = stateHorizontalDivider3.value.copy(
            enable = stateTBoxItemData.value.enable,
        )
        // 发现页tab红点
        val num = stateMomentItemData.value.showRedNum() +
            stateStoryItemData.value.showRedNum() +
            stateWantMeetItemData.value.showRedNum() +
            stateNearbyItemData.value.showRedNum()
        if (num <= 0) {
            stateTabRedStatus.value = if (cellList.any {
                    it.value.showRedDot()
                }) {
                -1 // 只显示红点
            } else {
                0
            }
        } else {
            stateTabRedStatus.value = num // 显示未读数字
        }

        // 首页联系人tab红点
        SharedEventBus.getInstance().post(
            ContactsTabRedDotSyncEvent(
                nearbyRedDot = (stateNearbyItemData.value.showRedNum() > 0
                    || stateNearbyItemData.value.showRedDot()),
                nearbyHasShow = getNearbyShowMillis() > 0,
                wantMeetRedDot = (stateWantMeetItemData.value.showRedNum() > 0
                    || stateWantMeetItemData.value.showRedDot())
            )
        )
    }

    /**
     * Only refreshes the red dot of an enabled entry; a disabled entry keeps its last value until
     * it is re-enabled and refreshed.
     */
    internal fun updateTBox() {
        if (stateTBoxItemData.value.enable) {
            stateTBoxItemData.value = stateTBoxItemData.value.copy(
                cellRedDot = tBoxRedDotShown()
            )
        }
    }

    /**
     * Keeps the red dot and the "full version" tip in step, both taken from the same stored flag.
     */
    internal fun updateAiDeepSeek() {
        if (stateAiDeepSeekItemData.value.enable) {
            val needShow = getAiDeepSeekRedDotNeedShow()
            stateAiDeepSeekItemData.value = stateAiDeepSeekItemData.value.copy(
                cellRedDot = needShow,
                startTip = if (needShow) appShared.applicationContext.resources.getString(R.string.discover_deep_seek_full_version) else null,
            )
        }
    }

    internal fun updateAiWorkShop() {
        if (stateAiWorkShopItemData.value.enable) {
            stateAiWorkShopItemData.value = stateAiWorkShopItemData.value.copy(
                cellRedDot = getAiWorkShopRedDotNeedShow()
            )
        }
    }

    /**
     * Records whether server time was available when the timer was created, so
     * `startTBoxCountDown` can restart a timer that was started on local time once server time is
     * known.
     */
    abstract class ServiceTimeStateCountDownTimer(
        systemTimeFetched: Boolean,
        millisInFuture: Long,
        countDownInterval: Long,
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        private var mSystemTimeFetched = false

        fun isSystemTimeFetched(): Boolean {
            return mSystemTimeFetched
        }

        init {
            mSystemTimeFetched = systemTimeFetched
        }
    }

    /**
     * Remaining time = account init time + `TBoxPrompt.TBOX_DELAY_MILLIS` − current time. When no
     * init time is known, the current system time is used, so nearly the whole delay remains. When
     * time has run out, the label is cleared and any timer is stopped.
     */
    fun startTBoxCountDown() {
        val initedTime = appManager.contact.getSelfContactItemInfo()?.ext?.initedTime?:System.currentTimeMillis()
        val remain = initedTime + TBoxPrompt.TBOX_DELAY_MILLIS - CurrentTime.millis
        if (remain <= 0) {
            viewModelScope.launch {
                stateTBoxItemData.value = stateTBoxItemData.value.copy(
                    expireDesc = "",
                    expireTime = ""
                )
            }
            cancelTBoxCountDown()
            return
        } else {
            // Shows the remaining time at once instead of waiting for the first tick.
            viewModelScope.launch {
                updateTimerDisplay(remain)
            }
        }
        // A running timer is kept as is, unless it was created before server time was fetched and
        // server time is now available; then it is rebuilt from the newly computed remaining time.
        if (countDownTimer == null) {
            countDownTimer = createCountDownTimer(remain)
            countDownTimer!!.start()
        } else if (!countDownTimer!!.isSystemTimeFetched() && CurrentTime.serviceTimeFetched()) {
            cancelTBoxCountDown()
            countDownTimer = createCountDownTimer(remain)
            countDownTimer!!.start()
        }
    }

    /**
     * At most one timer is held; `cancelTBoxCountDown` cancels it and clears the field so the next
     * start creates a fresh one.
     */
    private var countDownTimer: ServiceTimeStateCountDownTimer? = null
    fun cancelTBoxCountDown() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    /**
     * Ticks every 1000 ms. On finish it clears the label, matching the expired branch of
     * `startTBoxCountDown`.
     */
    private fun createCountDownTimer(initialRemainMillis: Long): ServiceTimeStateCountDownTimer {
        return object : ServiceTimeStateCountDownTimer(CurrentTime.serviceTimeFetched(),
            initialRemainMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateTimerDisplay(millisUntilFinished)
            }

            override fun onFinish() {
                viewModelScope.launch {
                    stateTBoxItemData.value = stateTBoxItemData.value.copy(
                        expireDesc = "",
                        expireTime = ""
                    )
                }
            }
        }
    }

    /**
     * Hours are not wrapped, so 30 hours shows "30:00:00". Example: 3,723,000 ms → 1 h, 62 min %
     * 60 = 2, 3723 s % 60 = 3 → "01:02:03". The state write is posted to `viewModelScope`, because
     * timer callbacks and IO callers reach here too.
     */
    private fun updateTimerDisplay(millis: Long) {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60

        viewModelScope.launch {
            stateTBoxItemData.value = stateTBoxItemData.value.copy(
                expireDesc = "新人限时领会员和\n红包奖励:",
                expireTime = String.format(
                    Locale.getDefault(),
                    "%02d:%02d:%02d",
                    hours,
                    minutes,
                    seconds
                )
            )
        }
    }

    /**
     * While the first-show flag is still true, the dot is always shown. After that, it reappears
     * once the midnight following the last hide has passed, but only if that midnight falls before
     * the T-BOX deadline. Example: hidden at 15:00 on day 1 gives midnight at the start of day 2;
     * at 09:00 on day 2, with the deadline on day 3, the result is true.
     */
    private fun tBoxRedDotShown(): Boolean {
        if (getTBoxFirstShow()) {
            return getTBoxFirstShow()
        }

        val initedTime = appManager.contact.getSelfContactItemInfo()?.ext?.initedTime?:System.currentTimeMillis()
        val next = initedTime + TBoxPrompt.TBOX_DELAY_MILLIS

        //判断是否在24点后
        val hiddenTime = getTBoxRedDotHiddenTimestamp()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = hiddenTime
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val midnightTimestamp = calendar.timeInMillis

        return midnightTimestamp < next && System.currentTimeMillis() > midnightTimestamp
    }

    /**
     * Only the entries tied to teenager mode are toggled; the AI and red-envelope entries are left
     * as they are.
     */
    fun receiveTeenagersModeChanged() {
        stateTeenagersMode.value = appManager.teenagerMode.isOpen()
        stateWantMeetItemData.value = stateWantMeetItemData.value.copy(
            enable = !stateTeenagersMode.value,
        )
        stateNearbyItemData.value = stateNearbyItemData.value.copy(
            enable = !stateTeenagersMode.value,
        )
        stateTBoxItemData.value = stateTBoxItemData.value.copy(
            enable = !stateTeenagersMode.value,
        )
        stateStoryItemData.value = stateStoryItemData.value.copy(
            enable = appManager.story.discoverEntranceEnable && !stateTeenagersMode.value,
        )

        updateDividerAndTabRed()
    }

    fun receiveMomentsChanged() {
        stateMomentItemData.value = stateMomentItemData.value.copy(
            cellRedNum = appManager.appStatus.getMomentsCommentCount(),
            tipIconUrl = if (appManager.appStatus.getMomentsUnreadCount() <= 0) "" else (appManager.appStatus.getMomentsNewestIcon()
                ?: ""),
        )
        updateDividerAndTabRed()
    }

    /**
     * Only the AI workshop switch is re-read here; the DeepSeek entry keeps the `enable` it got at
     * construction.
     */
    fun receiveConfigChanged() {
        stateAiWorkShopItemData.value = stateAiWorkShopItemData.value.copy(
            enable = appManager.ai.workShop.enable,
        )
        updateDividerAndTabRed()
    }

    /**
     * Re-runs both request-driven updates from the cached user lists, without fetching.
     */
    fun receiveGreetChange() {
        updateNearby()
        updateWantMeet()
        updateDividerAndTabRed()
    }

    /**
     * A missing red-packet entrance config counts as disabled.
     */
    private fun getConfigEnable(): Boolean {
        val config =
            appManager.sync.config.dynamicConfig
                .getDynamicConfig(IDynamicConfig.Type.RED_PACKET_ENTRANCE_CONFIG)
        return config != null && config.isEnable
    }


    /**
     * Stored time of the last fetch that `refreshDiscoverData` made; 0 when absent.
     */
    private fun getFetchDiscoverDataTime(): Long {
        return SPUtil.getLong(SPUtil.SCENE.DISTAB, IntentUtils.appendUid("key_discover_tab_fetch_millis"), 0)
    }
    private fun setFetchDiscoverDataTime(value: Long) {
        SPUtil.saveValue(SPUtil.SCENE.DISTAB, IntentUtils.appendUid("key_discover_tab_fetch_millis"), value)
    }
    /**
     * 判断TBox首次展示--初始化后/T-BOX点击
     */
    private fun getTBoxFirstShow(): Boolean {
        return SPUtil.getBoolean(SPUtil.SCENE.DISTAB, IntentUtils.appendUid("key_discover_tbox_reddot"), true)
    }
    private fun setTBoxFirstShow(value: Boolean) {
        SPUtil.saveValue(SPUtil.SCENE.DISTAB, IntentUtils.appendUid("key_discover_tbox_reddot"), value)
    }
    /**
     * 记录T-BOX点击出时间戳
     */
    private fun getTBoxRedDotHiddenTimestamp(): Long {
        return SPUtil.getLong(
            SPUtil.SCENE.DISTAB,
            IntentUtils.appendUid("key_discover_tbox_reddot_hidden_timestamp"),
            System.currentTimeMillis())
    }
    private fun setTBoxRedDotHiddenTimestamp(value: Long) {
        SPUtil.saveValue(
            SPUtil.SCENE.DISTAB,
            IntentUtils.appendUid("key_discover_tbox_reddot_hidden_timestamp"),
            value)
    }
    /**
     * 记录打开心动广场的时间
     */
    private fun getWantMeetShowMillis(): Long {
        return SPUtil.getLong(
            SPUtil.SCENE.DISTAB,
            IntentUtils.appendUid("key_discover_want_meet_reddot_time"),
            0)
    }
    private fun setWantMeetShowMillis(value: Long) {
        SPUtil.saveValue(
            SPUtil.SCENE.DISTAB,
            IntentUtils.appendUid("key_discover_want_meet_reddot_time"),
            value)
    }
    /**
     * 记录打开同城的时间
     */
    private fun getNearbyShowMillis(): Long {
        return SPUtil.getLong(
            SPUtil.SCENE.DISTAB,
            IntentUtils.appendUid("key_discover_people_nearby_reddot_time"),
            0)
    }
    private fun setNearbyShowMillis(value: Long) {
        SPUtil.saveValue(
            SPUtil.SCENE.DISTAB,
            IntentUtils.appendUid("key_discover_people_nearby_reddot_time"),
            value)
    }
    /**
     * story
     */
    private fun getStoryShowDate(): String {
        return SPUtil.getString(SPUtil.SCENE.STORY, "key_story_tab_daily_red_show_date", "")
    }

    private fun setStoryShowDate(value: String) {
        SPUtil.saveValue(SPUtil.SCENE.STORY, "key_story_tab_daily_red_show_date", value)
    }
    /**
     * redEnvelope
     */
    private fun getRedEnvelopeDate(): String {
        return SPUtil.getString(SPUtil.SCENE.DISTAB, "key_discover_red_envelope_reddot", "")
    }
    private fun setRedEnvelopeDate(value: String) {
        SPUtil.saveValue(SPUtil.SCENE.DISTAB, "key_discover_red_envelope_reddot", value)
    }
    /**
     * redEnvelope2
     */
    private fun getRedEnvelopeDate2(): String {
        return SPUtil.getString(SPUtil.SCENE.DISTAB, "sp_key_other_red_envelope_show_date", "")
    }
    private fun setRedEnvelopeDate2(value: String) {
        SPUtil.saveValue(SPUtil.SCENE.DISTAB, "sp_key_other_red_envelope_show_date", value)
    }
    /**
     * AI DeepSeek
     */
    private fun getAiDeepSeekRedDotNeedShow(): Boolean {
        return SPUtil.getBoolean(SPUtil.SCENE.DISTAB, "key_discover_ai_deepseek_reddot", true)
    }

    private fun setAiDeepSeekRedDotNeedShow(value: Boolean) {
        SPUtil.saveValue(SPUtil.SCENE.DISTAB, "key_discover_ai_deepseek_reddot", value)
    }
    /**
     * AI WorkShop
     */
    private fun getAiWorkShopRedDotNeedShow(): Boolean {
        return SPUtil.getBoolean(SPUtil.SCENE.DISTAB, IntentUtils.appendUid("key_discover_ai_workshop_reddot"), true)
    }

    private fun setAiWorkShopRedDotNeedShow(value: Boolean) {
        SPUtil.saveValue(SPUtil.SCENE.DISTAB, IntentUtils.appendUid("key_discover_ai_workshop_reddot"), value)
    }

    /**
     * 记录调用了最近接口获取数据的时间
     */
    fun setNearbyGet() {
        // Acts only while the cached value is still 0. Resetting the fetch time to 0 makes the
        // next `refreshDiscoverData` fetch again. The value is then re-read, so once the nearby
        // time has been stored in SPUtil, later calls do nothing.
        if (lastGetNearby == 0L) {
            setFetchDiscoverDataTime(0)
            lastGetNearby = SPUtil.getLong(SPUtil.SCENE.NEARBY, IntentUtils.appendUid("last_get_nearby_time"), 0)
        }
    }

    companion object {
        /**
         * Produces a `yyyyMMdd` day string; the red-dot dates are compared with it as strings, so
         * a stored "" never matches and the dot shows.
         */
        private fun todayFormat(): String {
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault(Locale.Category.FORMAT))
            return sdf.format(System.currentTimeMillis())
        }
    }
}
