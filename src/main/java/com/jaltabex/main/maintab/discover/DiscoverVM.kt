/*
 * Builds and maintains the list of entry cells on a discover tab, plus the badge value for the tab
 * itself. init seeds a fixed cell list on the IO dispatcher and posts it, then runs fetchCellData.
 * fetchCellData reloads recommended users and passes each cell through the update function for its
 * tag. It then reorders the Stroll cell and its dividers with arrangeStrollPosition, posts the
 * result and recomputes the tab badge. After the initial seed, every write to the shared cellList
 * happens under cellListMutex. Click handlers store a shown date or time through SPUtil and clear
 * the matching badge. resume refreshes the cells and starts the reward countdown; pause and
 * onCleared cancel it.
 */
package com.jaltabex.main.maintab.discover

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.jaltabex.lxy.ai.agents.AiFindFriendEntryModeResolver
import com.jaltabex.lxy.ai.agents.creator.AgentCreatorActivity
import com.jaltabex.lxy.api.generate.all.api.tab.exploreTab.TabUser
import com.jaltabex.lxy.contacts.event.ContactsTabRedDotSyncEvent
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.imkit.conversations.threads.RecommendUserAvatarFetchManager
import com.jaltabex.lxy.moments.MomentsMainActivity
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.story.StoryActivity
import com.jaltabex.lxy.story.db.KxDatabase
import com.jaltabex.lxy.stroll.StrollActivity
import com.jaltabex.main.R
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import unnamed.AiIntimacyUrlProvider
import unnamed.DateFormatUtils
import unnamed.StringEllipsizer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import unnamed.IntentUtils

/**
 * Expected call order: init once, then resume and pause as the tab is shown and hidden; the
 * receive and refresh methods may be called at any time after init.
 */
class DiscoverVM : ViewModel() {

    /**
     * Interval, read from config in hours, that gates two things: re-fetching recommended users,
     * and rotating a random user into the Nearby and WantMeet cells. For example, 6 hours gives 6
     * × 3600 × 1000 = 21,600,000 ms. The value is lazy, so config is read on first use rather than
     * at construction.
     */
    private val REFRESH_HOUR_MILLIS: Long by lazy {
        getAppManager().config.dhidConfig.config.discoverTabRedIntervalHour * 3600 * 1000L
    }

    /**
     * Three days after the account's initedTime. This is when the reward countdown ends, and it is
     * also the cut-off after which rewardRedDotShown stops bringing the daily dot back.
     */
    private val REWARD_DELAY_MILLIS = TimeUnit.DAYS.toMillis(3)

    /**
     * Tab badge value: a positive number is the sum of the cells' red numbers, -1 means only dots
     * are showing, and 0 means nothing; see updateTabRed.
     */
    private val _liveTabRedCount = MutableLiveData<Int>(0)
    val liveTabRedCount: LiveData<Int> = _liveTabRedCount

    private val _toast = MutableLiveData<String>()
    val liveToast: LiveData<String> = _toast

    /**
     * Working list that the update functions transform. The LiveData receives either this list or
     * a per-cell copy of it.
     */
    private var cellList: List<DiscoverCellData> = emptyList()
    // Serialises read-modify-write of cellList across coroutines.
    private val cellListMutex = Mutex()
    private val _liveCellList = MutableLiveData<List<DiscoverCellData>>(mutableListOf())
    val liveCellList: LiveData<List<DiscoverCellData>> = _liveCellList

    /**
     * Non-null only while a countdown is running; startRewardCountDown checks it so a second timer
     * is not started alongside the first.
     */
    private var countDownTimer: ServiceTimeStateCountDownTimer? = null

    /**
     * Recommended users from the last fetch, read by updateNearby and updateWantMeet when they
     * pick a random user to show. The copy-on-write list lets those readers iterate without a
     * lock.
     */
    private val nearbyUsers = CopyOnWriteArrayList<TabUser>()
    private val wantMeetUsers = CopyOnWriteArrayList<TabUser>()

    fun init() {
        initCell()
    }

    /**
     * Stops the countdown while the tab is hidden; resume builds a new one from the time that
     * remains.
     */
    fun pause() {
        cancelTRewardCountDown()
    }

    /**
     * A full refresh on every resume, so badges reflect anything that changed while the tab was
     * hidden.
     */
    fun resume() {
        refreshCellData(true)
        startRewardCountDown()
    }

    /**
     * The CountDownTimer is not bound to viewModelScope, so it has to be cancelled by hand here.
     */
    override fun onCleared() {
        super.onCleared()
        cancelTRewardCountDown()
    }

    /**
     * Seeds every cell in display order, with most entries disabled. The update functions set each
     * cell's enable flag, badges and tips on the first refresh. The positions of Stroll and its
     * dividers are provisional, because arrangeStrollPosition removes and re-inserts them.
     */
    private fun initCell() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                cellList = arrayListOf(
                    DiscoverCellData(
                        tag = DiscoverCellTag.PeopleNearby,
                        cellName = StringUtils.getString(R.string.main_tab_discovery_nearby),
                        cellIconResId = R.drawable.main_item_nearby_icon,
                        enable = true,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.WantMeet,
                        cellName = StringUtils.getString(R.string.main_tab_discovery_wantmeet),
                        cellIconResId = R.drawable.main_item_want_meet_icon,
                        enable = true,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.HorizontalDividerMomentsGameCenter,
                        enable = false,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.GameCenter,
                        cellName = StringUtils.getString(R.string.main_tab_discovery_game_center),
                        cellIconResId = R.drawable.main_item_game_center_icon,
                        enable = isGameCenterEnable(),
                        canClick = false,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.HorizontalDividerGameCenterMoments,
                        enable = false,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.Moments,
                        cellName = StringUtils.getString(R.string.main_tab_discovery_my_moment),
                        cellIconResId = R.drawable.main_item_feeds_icon,
                        enable = true,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.HorizontalDividerStrollMoments,
                        enable = false,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.Stroll,
                        cellName = StringUtils.getString(R.string.main_tab_discovery_stroll),
                        startTip = StringUtils.getString(R.string.main_tab_discovery_stroll_des),
                        cellIconResId = R.drawable.main_stroll_icon_img,
                        enable = false,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.HorizontalDividerStrollMoments,
                        enable = false,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.Story,
                        cellName = StringUtils.getString(R.string.main_tab_discovery_story),
                        cellIconResId = R.drawable.main_item_story_icon,
                        enable = false,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.HorizontalDividerMomentsStory,
                        enable = false,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.LZhu,
                        cellName = StringUtils.getString(R.string.main_tab_discovery_lzhu),
                        cellIconResId = R.drawable.main_item_lzhu_icon,
                        desIcon = R.drawable.main_item_lzhu_hot,
                        enable = false,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.HorizontalDividerStoryAiFindFriend,
                        enable = false,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.AiFindFriend,
                        cellName = StringUtils.getString(R.string.main_tab_discovery_ai_find_friend),
                        startTip = StringUtils.getString(R.string.main_tab_discovery_ai_find_friend_sub),
                        cellIconResId = R.drawable.main_item_ai_find_friend_icon,
                        enable = isAiFindFriendEnable(),
                        canClick = false,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.HorizontalDividerAiFindFriendReward,
                        enable = false,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.Reward,
                        cellName = StringUtils.getString(R.string.main_tab_discovery_tbox),
                        startTip = StringUtils.getString(R.string.main_tab_discovery_tbox_hint),
                        cellIconResId = R.drawable.main_item_reward_icon,
                        enable = false,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.HorizontalDividerRewardAiCreator,
                        enable = false,
                    ),
                    DiscoverCellData(
                        tag = DiscoverCellTag.AiCreator,
                        cellName = StringUtils.getString(R.string.main_tab_discovery_ai_creator),
                        cellIconResId = R.drawable.main_item_ai_creator_icon,
                        desIcon = R.drawable.main_item_recommend_icon,
                        enable = isAiCreatorEnable(),
                        canClick = false,
                    ),
                )

                // Shows the seeded list immediately, before the slower refresh below has finished.
                _liveCellList.postValue(cellList.map { it.copy() })

                // Launches its own coroutine, so the refresh is not awaited before initStory runs.
                refreshCellData(false)

                // Starts the story unread-count subscription only after cellList holds a Story
                // cell for it to update.
                initStory()
            }
        }
    }

    /**
     * Requires both that the resolver allows the A/B mode for the discover tab and that teenager
     * mode is off.
     */
    private fun isAiFindFriendEnable(): Boolean {
        val abMode =
            getAppManager().sync.config.abConfig.aiFindFriendEnableV2
        return AiFindFriendEntryModeResolver.shouldShowInDiscover(abMode) &&
            !getAppManager().teenagerMode.isOpen()
    }

    /**
     * Compares the value with "B" exactly, without the trimming and uppercasing that
     * isStrollPlacedAboveMoments applies.
     */
    private fun isAiCreatorEnable(): Boolean {
        return getAppManager().sync.config.abConfig.aiCreatorAB == "B" &&
            !getAppManager().teenagerMode.isOpen()
    }

    /**
     * Needs the config switch and the A/B switch both on, and teenager mode off.
     */
    private fun isLinZhuEnable(): Boolean {
        return getAppManager().config.dhidConfig.lZhuEnable &&
            getAppManager().sync.config.abConfig.linZhuEnable &&
            !getAppManager().teenagerMode.isOpen()
    }

    /**
     * Always returns false, so the GameCenter cell stays disabled.
     */
    private fun isGameCenterEnable(): Boolean {
        return false
    }

    /**
     * Every update function follows the same pattern: a cell with another tag comes back
     * unchanged, otherwise a copy with recomputed fields is returned. That is what lets
     * fetchCellData map them over the whole list.
     */
    private fun updateAiFindFriend(inData: DiscoverCellData): DiscoverCellData {
        if (inData.tag != DiscoverCellTag.AiFindFriend) {
            return inData
        }
        return inData.copy(enable = isAiFindFriendEnable())
    }

    private fun updateAiCreator(inData: DiscoverCellData): DiscoverCellData {
        if (inData.tag != DiscoverCellTag.AiCreator) {
            return inData
        }
        return inData.copy(enable = isAiCreatorEnable())
    }

    private fun updateLinZhu(inData: DiscoverCellData): DiscoverCellData {
        if (inData.tag != DiscoverCellTag.LZhu) {
            return inData
        }
        // The LinZhu dot shows whenever the stored show date is not today; setLinZhuShow writes
        // today's date to hide it.
        return inData.copy(enable = isLinZhuEnable(), cellRedDot = isLinZhuRedDotShown())
    }

    private fun updateGameCenter(inData: DiscoverCellData): DiscoverCellData {
        if (inData.tag != DiscoverCellTag.GameCenter) {
            return inData
        }
        return inData.copy(enable = isGameCenterEnable())
    }

    /**
     * Returns true for "B" after trimming and uppercasing, so " b " counts too. Any other value
     * puts Stroll below Moments.
     */
    private fun isStrollPlacedAboveMoments(): Boolean {
        return getAppManager().sync.config.abConfig.strollEntranceAB
            .trim()
            .uppercase() == "B"
    }

    /**
     * Decides whether an enabled divider follows the given cell. Only Stroll and Moments can be
     * followed by one, and no divider is added after a disabled cell or while teenager mode is on.
     */
    private fun createTopGroupDividerAfter(
        cell: DiscoverCellData,
        cells: List<DiscoverCellData>,
    ): DiscoverCellData? {
        if (!cell.enable || getAppManager().teenagerMode.isOpen()) {
            return null
        }

        return when (cell.tag) {
            DiscoverCellTag.Stroll -> createDividerAfterStroll(cells)
            DiscoverCellTag.Moments -> createDividerAfterMoments(cells)
            else -> null
        }
    }

    private fun createDividerAfterStroll(
        cells: List<DiscoverCellData>,
    ): DiscoverCellData? {
        // With no Moments cell in the list there is nothing to separate, so no divider is added.
        val moments = cells.firstOrNull { it.tag == DiscoverCellTag.Moments } ?: return null
        // A divider after Stroll only exists when Stroll sits above Moments and Moments is
        // visible.
        return if (!isStrollPlacedAboveMoments() || !moments.enable) {
            null
        } else {
            DiscoverCellData(
                tag = DiscoverCellTag.HorizontalDividerStrollMoments,
                enable = true,
            )
        }
    }

    /**
     * After Moments, a Stroll divider is used when Stroll is enabled and placed below Moments;
     * otherwise a Moments-Story divider is used when Story is enabled. The first matching branch
     * wins: with Stroll enabled below Moments and Story also enabled, only the Stroll divider is
     * added.
     */
    private fun createDividerAfterMoments(
        cells: List<DiscoverCellData>,
    ): DiscoverCellData? {
        val story = cells.firstOrNull { it.tag == DiscoverCellTag.Story }
        val stroll = cells.firstOrNull { it.tag == DiscoverCellTag.Stroll }
        return when {
            stroll?.enable == true && !isStrollPlacedAboveMoments() -> {
                DiscoverCellData(
                    tag = DiscoverCellTag.HorizontalDividerStrollMoments,
                    enable = true,
                )
            }

            story?.enable == true -> {
                DiscoverCellData(
                    tag = DiscoverCellTag.HorizontalDividerMomentsStory,
                    enable = true,
                )
            }

            else -> null
        }
    }

    private fun insertTopGroupDividers(
        cells: List<DiscoverCellData>,
    ): List<DiscoverCellData> {
        // The size passed in is only a capacity hint; the list grows as dividers are added. The
        // whole cells list goes to each rule so it can look up Moments, Story or Stroll anywhere
        // in it.
        return buildList(cells.size) {
            cells.forEach { cell ->
                add(cell)
                val divider = createTopGroupDividerAfter(cell, cells)
                if (divider != null) {
                    add(divider)
                }
            }
        }
    }

    /**
     * Strips Stroll and both top-group divider tags, re-inserts Stroll next to Moments and
     * regenerates the dividers. With unchanged config, calling it on its own output gives an equal
     * list, and receiveStrollChanged and refreshEntryState use that comparison to detect a layout
     * change. Example with AB "B": [Nearby, Moments, Story] plus Stroll gives Stroll at index 1,
     * that is [Nearby, Stroll, Moments, Story], before dividers are added.
     */
    internal fun arrangeStrollPosition(
        cells: List<DiscoverCellData>,
    ): List<DiscoverCellData> {
        val stroll = cells.firstOrNull { it.tag == DiscoverCellTag.Stroll }
        val mutable = cells
            .filterNot { it.tag == DiscoverCellTag.Stroll || isTopGroupDivider(it) }
            .toMutableList()
        val momentsIndex = mutable.indexOfFirst { it.tag == DiscoverCellTag.Moments }

        // If Moments is absent, Stroll is filtered out and not added back.
        if (momentsIndex >= 0 && stroll != null) {
            val insertPosition =
                if (isStrollPlacedAboveMoments()) momentsIndex else momentsIndex + 1
            mutable.add(insertPosition.coerceIn(0, mutable.size), stroll)
        }
        return insertTopGroupDividers(mutable)
    }

    /**
     * Only these two tags are regenerated; other divider tags stay where initCell put them.
     */
    private fun isTopGroupDivider(cell: DiscoverCellData): Boolean {
        return cell.tag == DiscoverCellTag.HorizontalDividerStrollMoments ||
            cell.tag == DiscoverCellTag.HorizontalDividerMomentsStory
    }

    /**
     * A suspend function, so it runs inside fetchCellData's coroutine. A disabled Stroll also has
     * its number and dot cleared, so it carries no badge.
     */
    private suspend fun updateStroll(inData: DiscoverCellData): DiscoverCellData {
        if (inData.tag != DiscoverCellTag.Stroll) {
            return inData
        }

        if (!isStrollEnable()) {
            return inData.copy(enable = false, cellRedNum = 0, cellRedDot = false)
        }

        // A null unread count is treated as 0.
        val unreadCount = getAppManager().strollNotice.getUnreadNoticeCount() ?: 0
        // the guide dot only shows while there is no unread number
        val showDot = unreadCount <= 0 && isStrollDotShown()

        return inData.copy(
            enable = true,
            cellRedNum = unreadCount,
            cellRedDot = showDot,
        )
    }

    private fun isStrollEnable(): Boolean {
        return getAppManager().sync.config.abConfig.strollEnable() && !getAppManager().teenagerMode.isOpen()
    }

    private fun isStrollNewGuideEnabled(): Boolean {
        return getAppManager().config.dhidConfig.config.strollNewGuideEnable
    }

    /**
     * The guide dot comes back once per day: it stays until the stored Stroll entry time falls on
     * today.
     */
    private fun isStrollDotShown(): Boolean {
        return isStrollNewGuideEnabled() && !DateFormatUtils.isToday(getStrollPageEnterTime())
    }

    /**
     * Daily dot: the stored show date is compared with todayFormat. Any stored value other than
     * today's, including one never written, shows the dot until setStoryShow stores today's date.
     * The unread number is filled in by initStory, not here.
     */
    internal fun updateStory(inData: DiscoverCellData): DiscoverCellData {
        if (inData.tag != DiscoverCellTag.Story) {
            return inData
        }
        if (!getAppManager().story.discoverEntranceEnable || getAppManager().teenagerMode.isOpen()) {
            return inData.copy(enable = false)
        } else {
            if (getStoryShowDate() != todayFormat()) {
                return inData.copy(enable = true, cellRedDot = true)
            } else {
                return inData.copy(enable = true, cellRedDot = false)
            }
        }
    }

    /**
     * Resolves in priority order: disabled in teenager mode, then pending requests, then a rotated
     * random user, then a blank cell.
     */
    private fun updateNearby(inData: DiscoverCellData): DiscoverCellData {
        if (inData.tag != DiscoverCellTag.PeopleNearby) {
            return inData
        }
        if (getAppManager().teenagerMode.isOpen()) {
            return inData.copy(enable = false)
        }
        // Pending contact requests win: a count with avatars replaces any tip with a number badge
        // and the avatar list.
        val (count, icon) = Global.appManager.contactRequestStatus.getNearbyRequestCountIcon()
        if (count > 0 && icon.isNotEmpty()) {
            return inData.copy(
                enable = true,
                cellRedNum = count,
                tipIconUrl = null,
                startTip = "",
                endTip = "",
                iconList = icon,
            )
        }

        // Rotation happens only once the interval has passed since the last click; the stored
        // default of 0 qualifies on first use. For example, with a 6 h interval and the last click
        // 7 h ago, a random cached user is shown. Their left text is cut to 16 characters and
        // their right text to 12 via StringEllipsizer.
        if (Math.abs(System.currentTimeMillis() - getNearbyShowMillis()) >= REFRESH_HOUR_MILLIS) {
            val tabUsers = nearbyUsers
            if (tabUsers.isNotEmpty()) {
                val user = tabUsers.random()
                return inData.copy(
                    enable = true,
                    cellRedNum = 0,
                    tipIconUrl = user.midIconUrl,
                    startTip = StringEllipsizer.ellipsize(user.leftText, 16),
                    endTip = StringEllipsizer.ellipsize(user.rightText, 12),
                    iconList = null,
                )
            }
        }
        // Fallback: the cell is enabled with all tips and badges cleared.
        return inData.copy(
            enable = true,
            cellRedNum = 0,
            tipIconUrl = "",
            startTip = "",
            endTip = "",
            iconList = null,
        )
    }

    /**
     * Same three-step priority as updateNearby, using want-meet requests, wantMeetUsers and the
     * WantMeet click time.
     */
    private fun updateWantMeet(inData: DiscoverCellData): DiscoverCellData {
        if (inData.tag != DiscoverCellTag.WantMeet) {
            return inData
        }
        if (getAppManager().teenagerMode.isOpen()) {
            return inData.copy(enable = false)
        }
        val (count, icon) = Global.appManager.contactRequestStatus.getWantMeetRequestCountIcon()
        if (count > 0 && icon.isNotEmpty()) {
            return inData.copy(
                enable = true,
                cellRedNum = count,
                tipIconUrl = null,
                startTip = "",
                endTip = "",
                iconList = icon,
            )
        }

        if (Math.abs(System.currentTimeMillis() - getWantMeetShowMillis()) >= REFRESH_HOUR_MILLIS) {
            val tabUsers = wantMeetUsers
            if (tabUsers.isNotEmpty()) {
                val user = tabUsers.random()
                return inData.copy(
                    enable = true,
                    cellRedNum = 0,
                    tipIconUrl = user.midIconUrl,
                    startTip = StringEllipsizer.ellipsize(user.leftText, 16),
                    endTip = StringEllipsizer.ellipsize(user.rightText, 12),
                    iconList = null,
                )
            }
        }
        return inData.copy(
            enable = true,
            cellRedNum = 0,
            tipIconUrl = "",
            startTip = "",
            endTip = "",
            iconList = null,
        )
    }

    internal fun updateRewardTip(
        expireDesc: String,
        expireTime: String,
    ) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val cell = cellList.firstOrNull { it.tag == DiscoverCellTag.Reward }
                cell?.let {
                    _liveCellList.postValue(cellList)
                }
            }
        }
    }

    /**
     * Recomputes the tab badge from cellList and tells the contacts tab about the Nearby and
     * WantMeet badges. Failures are swallowed so a badge update can never break a refresh.
     */
    private fun updateTabRed() {
        try {
            _liveTabRedCount.postValue(cellList.sumOf { it.showRedNum() }.let {
                // Example: Nearby shows 2 and Story shows 3, giving 5. If every number is 0 but
                // the Reward dot is showing, the result is -1; with no numbers and no dots it is
                // 0.
                if (it <= 0) (if (cellList.any { it.showRedDot() }) -1 else 0) else it
            })
            val discoverCellData = cellList.firstOrNull { it.tag == DiscoverCellTag.PeopleNearby }
            val isNearbyReddot =
                discoverCellData != null && (discoverCellData.showRedNum() > 0 || discoverCellData.showRedDot())
            // Nearby counts as clicked once a click time above 0 has been stored by setNearbyShow.
            val isNearbyClicked = getNearbyShowMillis() > 0

            val discoverCellData2 = cellList.firstOrNull { it.tag == DiscoverCellTag.WantMeet }
            val isWantMeetReddot =
                discoverCellData2 != null && (discoverCellData2.showRedNum() > 0 || discoverCellData2.showRedDot())

            EventBusHelper.getInstance().post(
                ContactsTabRedDotSyncEvent(
                    isNearbyReddot,
                    isNearbyClicked,
                    isWantMeetReddot,
                )
            )
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Runs only when AI agents are enabled.
     */
    private fun startRewardCountDown() {
        if (!getAppManager().ai.agents.enable) {
            return
        }
        val selfContactItemInfo = getAppManager().contact.getSelfContactItemInfo()
        val initedTime =
            selfContactItemInfo?.ext?.initedTime ?: System.currentTimeMillis()
        // The end point is initedTime plus three days. Example: an account created one day ago
        // leaves about 172,800,000 ms. With no self contact info, initedTime falls back to now,
        // leaving about three days.
        val timeLeft = (initedTime + REWARD_DELAY_MILLIS) - CurrentTime.millis

        // The countdown is already over, so the tip is cleared and any running timer is dropped.
        if (timeLeft <= 0) {
            updateRewardTip("", "")
            cancelTRewardCountDown()
            return
        }

        // Updates the tip at once instead of waiting one second for the first tick.
        updateTimerDisplay(timeLeft)
        // A timer is rebuilt only when the existing one was started before service time was known
        // and service time is now available, so the countdown moves onto that time base.
        if (countDownTimer == null) {
            countDownTimer = createCountDownTimer(timeLeft)
            countDownTimer?.start()
        } else if (!countDownTimer!!.isSystemTimeFetched && CurrentTime.serviceTimeFetched()) {
            cancelTRewardCountDown()
            countDownTimer = createCountDownTimer(timeLeft)
            countDownTimer?.start()
        }
    }

    /**
     * Ticks every second. The timer records whether service time was already known at creation, so
     * startRewardCountDown can later decide whether to replace it.
     */
    private fun createCountDownTimer(timeLeft: Long): ServiceTimeStateCountDownTimer {
        val serviceTimeFetched = CurrentTime.serviceTimeFetched()
        return object : ServiceTimeStateCountDownTimer(serviceTimeFetched, timeLeft, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                updateTimerDisplay(millisUntilFinished)
            }

            override fun onFinish() {
                updateRewardTip("", "")
                cancelTRewardCountDown()
            }
        }
    }

    /**
     * Hours are not reduced modulo 24. Example: 90,061,000 ms gives 25 h, 1 min and 1 s, shown as
     * "25:01:01".
     */
    internal fun updateTimerDisplay(millisUntilFinished: Long) {
        val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
        val timeString = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)

        // Passes a fixed label together with the formatted remaining time.
        updateRewardTip("\u65b0\u4eba\u9650\u65f6\u9886\u4f1a\u5458\u548c\n\u7ea2\u5305\u5956\u52b1\uff1a", timeString)
    }

    /**
     * Nulling the reference lets the next startRewardCountDown create a new timer.
     */
    private fun cancelTRewardCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Fire-and-forget: returns at once, and the refresh runs on the IO dispatcher inside
     * viewModelScope.
     */
    fun refreshCellData(fromOnResume: Boolean = false) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                fetchCellData(fromOnResume)
            }
        }
    }

    /**
     * Fetches recommended users when needed, recomputes every cell under the lock, reorders
     * Stroll, then posts the list and updates the badges.
     */
    private suspend fun fetchCellData(fromOnResume: Boolean = false) {
        try {
            val cachedFetch = RecommendUserAvatarFetchManager.data
            // A fetch happens when either cached user list is empty or the last fetch is older
            // than the interval. Example: with a 6 h interval and the last fetch 7 h ago, the data
            // is fetched even if the cache is full.
            val needFetch = cachedFetch.nearby?.users.isNullOrEmpty() || cachedFetch.want2know?.users.isNullOrEmpty() ||
                Math.abs(System.currentTimeMillis() - getFetchDataTime()) > REFRESH_HOUR_MILLIS
            val cellData = if (needFetch) {
                RecommendUserAvatarFetchManager.fetch()
            } else {
                cachedFetch
            }

            val newNearbyUsers = cellData.nearby?.users ?: listOf<TabUser>()
            val newWantMeetUsers = cellData.want2know?.users ?: listOf<TabUser>()

            // The user lists are refilled before the cell updates below, which read them.
            nearbyUsers.clear()
            nearbyUsers.addAll(newNearbyUsers)
            wantMeetUsers.clear()
            wantMeetUsers.addAll(newWantMeetUsers)

            // The time is stored only after a real fetch, so reusing the cache does not restart
            // the interval.
            if (needFetch) setFetchDataTime(System.currentTimeMillis())

            // Reading, mapping and assigning cellList happen in one lock hold, so no other
            // writer's change can land between the read and the assignment.
            cellListMutex.withLock { cellList = arrangeStrollPosition(
                cellList.map {
                    when (it.tag) {
                        DiscoverCellTag.PeopleNearby -> updateNearby(it)
                        DiscoverCellTag.WantMeet -> updateWantMeet(it)
                        // map is inline, which is what allows the suspend updateStroll to be
                        // called inside its lambda.
                        DiscoverCellTag.Stroll -> updateStroll(it)
                        DiscoverCellTag.AiFindFriend -> updateAiFindFriend(it)
                        DiscoverCellTag.Reward -> updateReward(it)
                        DiscoverCellTag.Story -> updateStory(it)
                        DiscoverCellTag.LZhu -> updateLinZhu(it)
                        DiscoverCellTag.AiCreator -> updateAiCreator(it)
                        else -> it
                    }
                }
            ) }

            // Posted outside the lock; if several values are posted before the main thread runs,
            // LiveData delivers only the latest.
            _liveCellList.postValue(cellList)
            updateTabRed()
        } catch (e: Throwable) {
            // Failures are printed only, and no list is posted for that attempt.
            e.printStackTrace()
        }
    }

    /**
     * Compares the posted list with its rearranged form; either way a refresh runs, and only the
     * argument passed to it differs.
     */
    fun receiveStrollChanged() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // LiveData.value returns whatever was last set, which may not yet include a value
                // still pending from postValue.
                val currentList = _liveCellList.value.orEmpty()
                if (arrangeStrollPosition(currentList) != currentList) {
                    refreshCellData(false)
                } else {
                    refreshCellData(true)
                }
            }
        }
    }

    /**
     * When the Stroll layout has changed, only the rearranged posted list is re-posted, with no
     * fetch. Otherwise a full refresh runs.
     */
    fun refreshEntryState() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val currentList = _liveCellList.value.orEmpty()
                val arrangedList = arrangeStrollPosition(currentList)
                if (arrangedList != currentList) {
                    // Only the LiveData is rearranged here; cellList itself is rearranged on the
                    // next fetch.
                    _liveCellList.postValue(arrangedList.map { it.copy() })
                } else {
                    refreshCellData(true)
                }
            }
        }
    }

    /**
     * Moments visibility affects which dividers appear, so the layout is recomputed. Nothing
     * happens while teenager mode is on.
     */
    fun receiveMomentsChanged() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if (getAppManager().teenagerMode.isOpen()) {
                    return@withContext
                }
                cellListMutex.withLock { cellList = arrangeStrollPosition(cellList) }
                _liveCellList.postValue(cellList)
                updateTabRed()
            }
        }
    }

    /**
     * Acts only when teenager mode is on, disabling every cell; when it is off, nothing changes
     * here.
     */
    fun receiveTeenagerModeChanged() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if (getAppManager().teenagerMode.isOpen()) {
                    cellListMutex.withLock { cellList = cellList.map {
                        it.copy(enable = false)
                    } }
                    _liveCellList.postValue(cellList.map { it.copy() })
                }
            }
        }
    }

    /**
     * Subscribes to the story unread count once, and only if the entrance is enabled at that
     * moment. The collection lives in viewModelScope until the ViewModel is cleared. Each emitted
     * count replaces the Story badge number and recomputes the tab badge.
     */
    internal fun initStory() {
        if (getAppManager().story.discoverEntranceEnable) {
            viewModelScope.launch {
                KxDatabase.queryStoryUnReadMsgCount(getAppShared().applicationContext).collect { count ->
                    cellListMutex.withLock { cellList = cellList.map {
                        if (it.tag == DiscoverCellTag.Story) {
                            it.copy(cellRedNum = count)
                        } else it
                    } }
                    _liveCellList.postValue(cellList)
                    updateTabRed()
                }
            }
        }
    }

    /**
     * LZHU, ai find friend, game center, ai creator
     */
    fun onCLickLZhu(context: Context, data: DiscoverCellData) {
        // The dot is cleared asynchronously, so this may finish after the browser has already
        // opened.
        setLinZhuShow()
        context.startActivity(getAppManager().webview.getBrowserIntent(getAppManager().config.dhidConfig.config.lZhuConfig.url, true))
        getAppManager().monitor.event.onEvent(EventId.KX_EXPLORE_LZHU_CLICK, EventReportType.CLICK)
    }

    fun onCLickAiFindFriend(context: Context) {
        // The click is reported before the find-friend flow is launched.
        getAppManager().monitor.event.onEvent(EventId.KX_EXPLORE_AI_FIND_FRI_CLICK, EventReportType.CLICK)
        getAppManager().ai.agents.launchFindFriend(context)
    }

    fun onCLickGameCenter(context: Context, data: DiscoverCellData) {
        // Only reports the click; no screen is opened here.
        getAppManager().monitor.event.onEvent(EventId.KX_EXPLORE_GAMECENTER_CLICK, EventReportType.CLICK)
    }

    fun onCLickAiCreator(context: Context) {
        getAppManager().monitor.event.onClick(EventId.KX_AI_CREAT_BTN_CLICK)
        context.startActivity(Intent(context, AgentCreatorActivity::class.java))
    }

    /**
     * pyq, moments, feeds
     */
    fun onCLickMoment(context: Context, data: DiscoverCellData) {
        // The badge flags in the event come from the cell passed in; no shown state is stored for
        // Moments.
        context.startActivity(Intent(context, MomentsMainActivity::class.java))
        getAppManager().monitor.event.onEvent(
            EventId.KX_EXPLORE_FEEDS_CLICK,
            EventReportType.CLICK,
            hashMapOf("is_badge_num" to if (data.showRedNum() > 0) 1 else 0, "is_badge_meta" to if (data.showRedDot()) 1 else 0)
        )
    }

    /**
     * tbox, reward
     */
    fun onCLickReward(context: Context, data: DiscoverCellData) {
        // Captured before setRewardShow clears the dot, so the event reports the state the user
        // saw.
        val redDot = if (data.showRedDot()) 1 else 0
        if (redDot == 1) setRewardShow()
        context.startActivity(
            getAppManager().webview.getFullScreenWebIntent(
                AiIntimacyUrlProvider.getRewardTaskUrl(),
                false,
            )
        )
        getAppManager().monitor.event.onEvent(
            EventId.KX_EXPLORE_BOUNTY_CLICK,
            EventReportType.CLICK,
            hashMapOf("is_badge_red" to redDot)
        )
    }

    /**
     * nearby, people nearby
     */
    fun onCLickNearby(context: Context, data: DiscoverCellData) {
        // The event reads the badge from the passed-in cell before setNearbyShow resets the
        // number. The arguments 3 and false are passed to getNearbyIntent as they stand.
        context.startActivity(getAppManager().intentHandler.getNearbyIntent(3, false))
        getAppManager().monitor.event.onEvent(
            EventId.KX_EXPLORE_NEARBY_CLICK,
            EventReportType.CLICK,
            hashMapOf("is_badge_red" to if (data.showRedDot()) 1 else 0)
        )
        setNearbyShow()
    }

    /**
     * WantMeet, people want to meet
     */
    fun onCLickWantMeet(context: Context, data: DiscoverCellData) {
        // As with Nearby: report the current badge, then record the click through setWantMeetShow.
        context.startActivity(getAppManager().intentHandler.getWantMeetIntent(1, false))
        getAppManager().monitor.event.onEvent(
            EventId.KX_EXPLORE_WANTMEET_CLICK,
            EventReportType.CLICK,
            hashMapOf("is_badge_red" to if (data.showRedDot()) 1 else 0)
        )
        setWantMeetShow()
    }

    /**
     * story
     */
    fun onCLickStory(context: Context, data: DiscoverCellData) {
        // The event uses the badge state as clicked; setStoryShow then stores today's date and
        // clears the Story dot.
        StoryActivity.launch(context)
        getAppManager().monitor.event.onEvent(
            EventId.KX_EXPLORE_STORY_CLICK,
            EventReportType.CLICK,
            hashMapOf("is_badge_num" to if (data.showRedNum() > 0) 1 else 0, "is_badge_meta" to if (data.showRedDot()) 1 else 0)
        )
        setStoryShow()
    }

    /**
     * stroll
     */
    fun onCLickStroll(context: Context, data: DiscoverCellData) {
        // No shown state is written here; the Stroll dot depends on an entry time in the STROLL
        // scene, which this class only reads.
        StrollActivity.start(context = context)
        getAppManager().monitor.event.onEvent(
            EventId.KX_EXPLORE_STROLL_ENTRY_CLICK,
            EventReportType.CLICK,
            hashMapOf("is_badge_num" to if (data.showRedNum() > 0) 1 else 0, "is_badge_meta" to if (data.showRedDot()) 1 else 0)
        )
    }

    /**
     * Reports show time for the lifecycle owner under the explore-tab page name.
     */
    fun logShowTime(owner: LifecycleOwner) {
        getAppManager().monitor.event.pageShowTime(owner = owner, PageName.EXPLORE_TAB)
    }

    /**
     * Compares the stored date with todayFormat, so the dot comes back on each new day.
     */
    internal fun isLinZhuRedDotShown(): Boolean {
        return getLinZhuShowDate() != todayFormat()
    }

    private fun getLinZhuShowDate(): String = SPUtil.getString(
        SPUtil.SCENE.DISTAB,
        IntentUtils.appendUid(KEY_DISCOVER_LZHU_REDDOT_SHOW_DATE),
        ""
    )

    /**
     * Writes today's date and clears the LZhu dot only if it was showing, so repeated clicks on
     * the same day do nothing.
     */
    private fun setLinZhuShow() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if (isLinZhuRedDotShown()) {
                    setLinZhuShowDate(todayFormat())
                    cellListMutex.withLock { cellList = cellList.map {
                        if (it.tag == DiscoverCellTag.LZhu) {
                            it.copy(cellRedDot = false)
                        } else {
                            it
                        }
                    } }
                    _liveCellList.postValue(cellList.map { it.copy() })
                }
            }
        }
    }

    internal fun setLinZhuShowDate(value: String) {
        SPUtil.saveValue(
            SPUtil.SCENE.DISTAB,
            IntentUtils.appendUid(KEY_DISCOVER_LZHU_REDDOT_SHOW_DATE),
            value
        )
    }

    /**
     * Defaults to 0 when no entry time has been stored.
     */
    private fun getStrollPageEnterTime(): Long = SPUtil.getLong(
        SPUtil.SCENE.STROLL,
        IntentUtils.appendUid(KEY_STROLL_DAILY_RED_DOT_ENTER_DATE),
        0
    )

    internal fun setStoryShowDate(value: String) {
        SPUtil.saveValue(
            SPUtil.SCENE.DISTAB,
            "key_story_tab_daily_red_show_date",
            value
        )
    }

    /**
     * Read by updateStory and setStoryShow; the two compare it against todayFormat.
     */
    internal fun getStoryShowDate(): String = SPUtil.getString(
        SPUtil.SCENE.DISTAB,
        "key_story_tab_daily_red_show_date",
        ""
    )

    /**
     * Writes today's date only when it is not already stored, then clears the Story dot in
     * cellList and recomputes the tab badge.
     */
    private fun setStoryShow() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if (getStoryShowDate() != todayFormat()) {
                    setStoryShowDate(todayFormat())
                    cellListMutex.withLock { cellList = cellList.map {
                        if (it.tag == DiscoverCellTag.Story) {
                            it.copy(cellRedDot = false)
                        } else {
                            it
                        }
                    } }
                    _liveCellList.postValue(cellList)
                    updateTabRed()
                }
            }
        }
    }

    /**
     * The cell is disabled in teenager mode or when AI agents are off; otherwise only its dot is
     * recomputed.
     */
    internal fun updateReward(inData: DiscoverCellData): DiscoverCellData {
        if (inData.tag != DiscoverCellTag.Reward) {
            return inData
        }

        if (getAppManager().teenagerMode.isOpen() || !getAppManager().ai.agents.enable) {
            return inData.copy(enable = false)
        }

        return if (rewardRedDotShown()) {
            inData.copy(enable = true, cellRedDot = true)
        } else {
            inData.copy(enable = true, cellRedDot = false)
        }
    }

    /**
     * While the first-show flag is true the dot always shows; after that it returns at most once a
     * day. nextSignTime is the midnight after the last hide. The dot shows only once that midnight
     * has passed, and only if it falls before initedTime plus three days. Example: account created
     * on day 0 at noon. Hidden on day 2 gives day 3 at 00:00, before day 3 at 12:00, so the dot
     * returns. Hidden on day 3 gives day 4 at 00:00, which is past the cut-off.
     */
    internal fun rewardRedDotShown(): Boolean {
        val rewardRedDot = getRewardFirstShow()
        if (rewardRedDot) {
            return true
        } else {
            val selfContactItemInfo = getAppManager().contact.getSelfContactItemInfo()
            val initedTime =
                selfContactItemInfo?.ext?.initedTime ?: System.currentTimeMillis()
            val desireMillis = initedTime + REWARD_DELAY_MILLIS
            val rewardRedDotHiddenTimestamp = getRewardRedDotHiddenTimestamp()
            // Calendar.getInstance uses the default time zone, so midnight is local midnight.
            val calendar = Calendar.getInstance().apply {
                timeInMillis = rewardRedDotHiddenTimestamp
                add(Calendar.DAY_OF_YEAR, 1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            val nextSignTime = calendar.timeInMillis
            return if (nextSignTime >= desireMillis || System.currentTimeMillis() <= nextSignTime) {
                false
            } else {
                true
            }
        }
    }

    private fun setRewardShow() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The first click clears the first-show flag. Every click stores the hide time
                // that rewardRedDotShown counts the next midnight from.
                if (getRewardFirstShow()) {
                    setRewardFirstShow(false)
                }
                setRewardRedDotHiddenTimestamp(System.currentTimeMillis())
                // The Reward dot is cleared in cellList right away instead of waiting for the next
                // refresh.
                cellListMutex.withLock { cellList = cellList.map {
                    if (it.tag == DiscoverCellTag.Reward) {
                        it.copy(cellRedDot = false)
                    } else {
                        it
                    }
                } }
                _liveCellList.postValue(cellList)
                updateTabRed()
            }
        }
    }

    internal fun setRewardRedDotHiddenTimestamp(value: Long) {
        SPUtil.saveValue(
            SPUtil.SCENE.DISTAB,
            IntentUtils.appendUid(KEY_DISCOVER_REWARD_REDDOT_HIDDEN_TIMESTAMP),
            value
        )
    }

    /**
     * Defaults to the current time, so with no stored value nextSignTime is the coming midnight
     * and the dot stays off until then.
     */
    private fun getRewardRedDotHiddenTimestamp(): Long {
        return SPUtil.getLong(
            SPUtil.SCENE.DISTAB,
            IntentUtils.appendUid(KEY_DISCOVER_REWARD_REDDOT_HIDDEN_TIMESTAMP),
            System.currentTimeMillis()
        )
    }

    /**
     * Defaults to true, so the reward dot shows until the first click stores false.
     */
    internal fun getRewardFirstShow(): Boolean {
        return SPUtil.getBoolean(
            SPUtil.SCENE.DISTAB,
            IntentUtils.appendUid(KEY_DISCOVER_REWARD_REDDOT),
            true
        )
    }

    internal fun setRewardFirstShow(value: Boolean) {
        SPUtil.saveValue(SPUtil.SCENE.DISTAB, IntentUtils.appendUid(KEY_DISCOVER_REWARD_REDDOT), value)
    }

    /**
     * Defaults to 0, so the first refresh always finds the interval exceeded and fetches.
     */
    private fun getFetchDataTime(): Long {
        return SPUtil.getLong(
            SPUtil.SCENE.DISTAB,
            IntentUtils.appendUid("key_discover_tab_fetch_millis"),
            0
        )
    }

    private fun setFetchDataTime(time: Long) {
        SPUtil.saveValue(SPUtil.SCENE.DISTAB, IntentUtils.appendUid("key_discover_tab_fetch_millis"), time)
    }

    /**
     * Storing the click time starts a new interval before updateWantMeet shows a random user
     * again. The WantMeet number is zeroed at once; the next refresh recomputes it from contact
     * requests.
     */
    fun setWantMeetShow() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                setWantMeetShowMillis(System.currentTimeMillis())
                cellListMutex.withLock { cellList = cellList.map {
                    if (it.tag == DiscoverCellTag.WantMeet) {
                        it.copy(cellRedNum = 0)
                    } else {
                        it
                    }
                } }
                _liveCellList.postValue(cellList)
                updateTabRed()
            }
        }
    }

    /**
     * Same as setWantMeetShow for the Nearby cell. The stored time also feeds the isNearbyClicked
     * flag sent by updateTabRed.
     */
    fun setNearbyShow() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                setNearbyShowMillis(System.currentTimeMillis())
                cellListMutex.withLock { cellList = cellList.map {
                    if (it.tag == DiscoverCellTag.PeopleNearby) {
                        it.copy(cellRedNum = 0)
                    } else {
                        it
                    }
                } }
                _liveCellList.postValue(cellList)
                updateTabRed()
            }
        }
    }

    /**
     * Read back by getWantMeetShowMillis through the same key string; the stored value is the
     * WantMeet click time.
     */
    internal fun setWantMeetShowMillis(value: Long) {
        SPUtil.saveValue(
            SPUtil.SCENE.DISTAB,
            IntentUtils.appendUid("key_discover_people_nearby_reddot_time"),
            value
        )
    }

    /**
     * Defaults to 0 when nothing is stored, which makes the rotation interval count as passed.
     */
    private fun getWantMeetShowMillis(): Long = SPUtil.getLong(
        SPUtil.SCENE.DISTAB,
        IntentUtils.appendUid("key_discover_people_nearby_reddot_time"),
        0
    )

    /**
     * Read back by getNearbyShowMillis through the same key string; the stored value is the Nearby
     * click time.
     */
    internal fun setNearbyShowMillis(value: Long) {
        SPUtil.saveValue(
            SPUtil.SCENE.DISTAB,
            IntentUtils.appendUid("key_discover_want_meet_reddot_time"),
            value
        )
    }

    private fun getNearbyShowMillis(): Long = SPUtil.getLong(
        SPUtil.SCENE.DISTAB,
        IntentUtils.appendUid("key_discover_want_meet_reddot_time"),
        0
    )

    /**
     * A CountDownTimer that remembers whether service time was available when it was created.
     * startRewardCountDown uses this to replace a timer that was started before service time was
     * known.
     */
    abstract class ServiceTimeStateCountDownTimer(
        systemTimeFetched: Boolean,
        millisInFuture: Long,
        countDownInterval: Long,
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        private var mSystemTimeFetched = false

        init {
            mSystemTimeFetched = systemTimeFetched
        }

        val isSystemTimeFetched: Boolean
            get() = mSystemTimeFetched
    }

    companion object {

        private const val KEY_DISCOVER_LZHU_REDDOT_SHOW_DATE =
            "key_discover_lzhu_reddot_show_date"

        private const val KEY_STROLL_DAILY_RED_DOT_ENTER_DATE =
            "key_stroll_daily_red_dot_enter_date"

        private const val KEY_DISCOVER_REWARD_REDDOT =
            "key_discover_tbox_reddot"

        private const val KEY_DISCOVER_REWARD_REDDOT_HIDDEN_TIMESTAMP =
            "key_discover_tbox_reddot_hidden_timestamp"

        /**
         * Returns an eight-digit year-month-day string in the default format locale and time zone.
         * The daily dots compare stored values against it to decide whether today has already been
         * seen.
         */
        internal fun todayFormat(): String = SimpleDateFormat("yyyyMMdd", Locale.getDefault(Locale.Category.FORMAT)).format(
            System.currentTimeMillis()
        )
    }

}
