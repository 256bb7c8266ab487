/*
 * Backs a paged list of recommended users with its top guide bar, filter and greeting badge.
 * refreshData and loadMoreData launch coroutines that call fetchListByPage. That method requests
 * one page, maps its users into items, then inserts group cards, an exposure card and an end
 * marker. The results are merged into the shared itemList, and a copy is published through
 * liveUserList. currentStartItemIndex and hasMore carry the paging cursor between calls.
 * isRefreshing and isLoadingMore keep a load-more request from starting while another load is
 * running.
 */
package com.jaltabex.lxy.contacts.recommend.want2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.compose.ui.LoadDataState
import com.jaltabex.lxy.api.contact.apiWant2KnowRecV3
import com.jaltabex.lxy.api.generate.all.api.contact.d2.ApiWant2KnowRecV3
import com.jaltabex.lxy.api.generate.all.api.contact.d2.MbtiInfo
import com.jaltabex.lxy.contact.bean.ContactExtBean
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.recommend.want2.bean.WanMeetTopBarTag
import com.jaltabex.lxy.contacts.recommend.want2.bean.WantMeetTopBarItem
import com.jaltabex.lxy.contacts.recommend.want2.bean.WantToMeetItem
import com.jaltabex.lxy.contacts.recommend.want2.bean.WantToMeetUserData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.sp.SPUtil.SCENE
import com.jaltabex.lxy.trade.expose.bean.ExposeData
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.JsonUtils2
import unnamed.ToastHelper
import unnamed.IntentUtils

class WantVM2 : ViewModel() {

    /**
     * Cursor for the next page, taken from the server's nextIndex after each fetch and passed back
     * by loadMoreData.
     */
    private var currentStartItemIndex: Int = 0

    internal var hasMore = false
    /**
     * Overwritten by every fetch and decremented locally by addFriendSuccess, so friendLimited
     * reflects adds made since the last page loaded.
     */
    var mAddRemainingCount = 0
    var mSelectedTagCount = 0
    var mMbtiInfo: MbtiInfo? = null

    var from = 1
    /**
     * Fixed at construction from the current time in milliseconds, so it stays the same for the
     * life of this ViewModel.
     */
    val pageSession = CurrentTime.millis.toString()
    val liveUserList = MutableLiveData<List<WantToMeetItem>>(emptyList())
    val liveLoadState = MutableLiveData(LoadDataState.Normal)
    val liveGreetNew = MutableLiveData<Pair<Int, List<String>>>()
    val liveActionMoreRed = MutableLiveData<Boolean>()
    val liveTopBarList = MutableLiveData<List<WantMeetTopBarItem>>(
        listOf(
            WantMeetTopBarItem(
                tag = WanMeetTopBarTag.MBTI,
                icon = R.drawable.ic_want_meet_top_bar_mbti,
                title = "人格测试",
                subTitle = "寻找与我般配的社交达人",
            ),
            WantMeetTopBarItem(
                tag = WanMeetTopBarTag.PROFILE,
                icon = R.drawable.ic_want_meet_top_bar_profile_edit,
                title = "完善信息",
                subTitle = "真实性别交好友成功率提升10倍",
            ),
            WantMeetTopBarItem(
                tag = WanMeetTopBarTag.TAGS,
                icon = R.drawable.ic_want_meet_top_bar_tag,
                title = "我的社交标签",
                subTitle = "更好的社交标签有助于交友",
            )
        )
    )
    private val SP_KEY_WANT_MEET_FILTER_INDEX = "sp_key_want_meet_filter_index"
    private val isVip = appManager.contact.getSelfContactItemInfo()?.isVip() ?: false
    /**
     * Only VIP users get their saved filter index back; everyone else, and VIPs with nothing
     * saved, start at 2.
     */
    private val filterIndex =
        if (isVip) SPUtil.getInt(SPUtil.SCENE.NEARBY, SP_KEY_WANT_MEET_FILTER_INDEX, 2) else 2
    val filterState = MutableLiveData(filterIndex)
    val cardNum = MutableLiveData(0)

    private val SP_KEY_SHOULD_SHOW_WANT_MEET_FILTER_RED_DOT =
        "sp_key_should_show_want_meet_filter_red_dot"
    /**
     * Defaults to true until hideFilterRedDot stores false, and feeds the red-dot decision in
     * updateGreetArea.
     */
    private var showFilterDot = SPUtil.getBoolean(
        SPUtil.SCENE.NEARBY,
        SP_KEY_SHOULD_SHOW_WANT_MEET_FILTER_RED_DOT,
        true
    )

    /**
     * Working copy that both load paths mutate; observers only ever receive snapshots made with
     * toList.
     */
    val itemList = mutableListOf<WantToMeetItem>()

    val isRefreshing = MutableLiveData(false)
    val isLoadingMore = MutableLiveData(false)

    private var loadMoreJob: Job? = null

    /**
     * Runs inside viewModelScope coroutines, so the network call is moved off the main thread by
     * ioGet, while direct .value writes such as updateCardNum stay on the main dispatcher.
     */
    private suspend fun fetchListByPage(startItemIndex: Int = 0): List<WantToMeetItem> {
        val localList = mutableListOf<WantToMeetItem>()
        val selfId = appManager.contact.getSelfContactItemInfo()?.identifyCode ?: ""
        val gateway = appManager.network.gateway
        val api = apiWant2KnowRecV3(
            startItemIndex,
            selfId,
            from,
            filterState.value!!
        )
        val model = ioGet {
            gateway.request(api, ApiWant2KnowRecV3.Response.Data::class)
        }.model

        mAddRemainingCount = model.addRemainingCount

        mSelectedTagCount = model.selectedTagCount

        // 计算状态
        val state = when {
            // Read before refreshData clears itemList, so a refresh over a non-empty list yields
            // 1, the very first load yields 2, and every load-more page yields 3.
            startItemIndex > 0 -> 3
            itemList.isEmpty() -> 2
            else -> 1
        }

        // Guide highlights are recomputed only for the first page; later pages leave the top bar
        // untouched.
        if (startItemIndex == 0) {
            // 状态检查（纯计算）
            val showRealGenderGuide = model.genderAlertFlag == 1 &&
                    !SPUtil.getBoolean(
                        SCENE.CONTACT, IntentUtils.appendUid("key_want_meet_sex_notice_clicked"), false
                    )

            val showMyTagsGuide = mSelectedTagCount == 0 &&
                    !SPUtil.getBoolean(
                        SCENE.CONTACT, IntentUtils.appendUid("key_want_meet_my_tags_clicked"), false
                    )

            // Set only when the server returns mbtiInfo with answerState 0; a null mbtiInfo gives
            // false.
            val showMbtiGuide = model.mbtiInfo?.answerState == 0

            mMbtiInfo = model.mbtiInfo

            // Each bar item keeps its fields and only has isSelected replaced by the matching
            // guide flag.
            liveTopBarList.postValue(
                liveTopBarList.value?.map { item ->
                    when (item.tag) {
                        WanMeetTopBarTag.MBTI -> item.copy(isSelected = showMbtiGuide)
                        WanMeetTopBarTag.PROFILE -> item.copy(isSelected = showRealGenderGuide)
                        WanMeetTopBarTag.TAGS -> item.copy(isSelected = showMyTagsGuide)
                    }
                })
        }
        // 1. 处理用户数据（使用本地列表）
        model.users?.forEach { user ->
            val sexIcon = user.uid
            // 头像处理
            val avatarUrl = user.headIconUrl

            // 边框处理（传递给 UI 组件，不在这里操作）
            val avatarBorderUrl = runCatching {
                // Any parse failure of the ext JSON is swallowed by runCatching and leaves the
                // border null.
                JsonUtils2.fromJson(
                    user.ext,
                    ContactExtBean::class.java
                )?.avatarBorder?.getValidBorderUrl()
            }.getOrNull()

            val nickName = user.nickname

            val sex = user.sex

            val labels = buildList {
                // Tags with an empty name are skipped; the rest become key-to-name pairs.
                user.tags?.forEach { tag ->
                    tag.name.takeIf { it.isNotEmpty() }?.let { add(tag.key to it) }
                }
            }

            val annotation = user.text

            val aiRecText = user.aiRecText

            val operateType = user.sourceType

            val operateSubType = user.subType

            val ext = user.ext

            val md5PhoneNum = user.md5Phone

            val friendShip = user.friends

            val videoStatus = user.exposeStatus

            val headIcons = user.frdHeadIconUrls ?: emptyList()

            val addLimitFlag = user.addLimitFlag

            val vipFlag = user.vipFlag

            // Encoded into createTime below as 1 for an existing friend and 0 otherwise.
            val isFriendInner =
                if (appManager.contact.isFriend(user.uid)) true else false

            localList += WantToMeetItem(
                userData = WantToMeetUserData(
                    tag = sexIcon,
                    icon = avatarUrl,
                    iconBorder = avatarBorderUrl,
                    title = nickName,
                    sex = sex,
                    hobbies = labels,
                    subTitle = annotation,
                    operateType = operateType,
                    operateSubType = operateSubType,
                    ext = ext,
                    friendShip = friendShip,
                    exposeStatus = videoStatus,
                    md5PhoneNumber = md5PhoneNum,
                    headIcons = headIcons,
                    canVip = vipFlag,
                    isAddLimited = addLimitFlag,
                    createTime = if (isFriendInner) 1L else 0L,
                    strategyFlag = state,
                    aiRecText = aiRecText
                )
            )
        }

        // 2. 处理分组并直接插入到 localList
        var insertOffset = 0 // 记录插入偏移量
        // Group indexes count positions among the original users, so each earlier insertion shifts
        // later targets by one. With 3 users and groups at 1 and 2, the first goes in at 1 (size
        // 4, offset 1) and the second at 2+1=3. An index past the current size is dropped without
        // moving the offset.
        model.groups?.forEach { group ->
            val targetIndex = group.index + insertOffset

            // 在当前列表范围内才插入
            if (targetIndex in 0..localList.size) {
                localList.add(
                    index = targetIndex,
                    element = WantToMeetItem(
                        followRecModel = group
                    )
                )
                insertOffset++ // 每插入一个，偏移量+1
            }
        }

        // 3. 处理曝光信息并直接插入最前面
        model.topInfo?.let { topInfo ->
            updateCardNum(topInfo.exposeCards)

            // Copies the server's top info into ExposeData so isInExpose can decide whether a head
            // card is shown.
            val exposeData = ExposeData().apply {
                exposeCounts = topInfo.exposeCounts
                visitCounts = topInfo.visitCounts
                addFriendCounts = topInfo.addFriendCounts
                exposeScore = topInfo.exposeScore
                endTime = topInfo.endTime
                isCompensate = topInfo.isCompensate
                compensateSeconds = topInfo.compensateSeconds
                exposeCards = topInfo.exposeCards
            }

            // Added after the groups, so group indexes never account for this head card.
            if (exposeData.isInExpose()) {
                // 直接插入到列表头部
                localList.add(0, WantToMeetItem(exposeInfo = exposeData))
            }
        }

        // 更新分页状态
        currentStartItemIndex = model.nextIndex
        // Any continueFlag other than 1 ends paging and makes this page carry the bottom marker.
        hasMore = model.continueFlag == 1

        // 4. 到底提示（直接追加到末尾）
        if (!hasMore) {
            localList.add(WantToMeetItem(isToBottom = true))
        }

        return localList
    }

    /**
     * Writes with .value, so it must run on the main thread, as it does when reached from
     * fetchListByPage.
     */
    private fun updateCardNum(num: Int?) {
        cardNum.value = num ?: 0
    }

    fun addFriendSuccess() {
        mAddRemainingCount--
    }

    /**
     * Drops only a leading exposure card, then republishes even if nothing was removed.
     */
    fun exposeExpired() {
        if (itemList.isNotEmpty() && itemList.first().isExpose) {
            itemList.removeAt(0)
        }
        liveUserList.postValue(itemList.toList())
    }

    fun friendLimited() = mAddRemainingCount <= 0

    /**
     * Persists the dismissal and recomputes the combined red-dot state right away.
     */
    fun hideFilterRedDot() {
        showFilterDot = false
        SPUtil.saveValue(SCENE.NEARBY, SP_KEY_SHOULD_SHOW_WANT_MEET_FILTER_RED_DOT, false)
        updateGreetArea()
    }

    /**
     * Not persisted here; the next first-page fetch recomputes this highlight from the server's
     * answerState.
     */
    fun hideMbtiGuide() {
        liveTopBarList.postValue(
            liveTopBarList.value?.map { item ->
                if (item.tag == WanMeetTopBarTag.MBTI) item.copy(isSelected = false) else item
            })
    }

    fun hideMyTagsGuide() {
        // Saves the same per-user key that fetchListByPage checks, so the highlight stays off
        // after later refreshes.
        SPUtil.saveValue(SCENE.CONTACT, IntentUtils.appendUid("key_want_meet_my_tags_clicked"), true)
        liveTopBarList.postValue(
            liveTopBarList.value?.map { item ->
                if (item.tag == WanMeetTopBarTag.TAGS) item.copy(isSelected = false) else item
            })
    }

    fun hideTopNotice() {
        SPUtil.saveValue(SCENE.CONTACT, IntentUtils.appendUid("key_want_meet_sex_notice_clicked"), true)
        liveTopBarList.postValue(
            liveTopBarList.value?.map { item ->
                if (item.tag == WanMeetTopBarTag.PROFILE) item.copy(isSelected = false) else item
            })
    }

    internal fun loadMoreData() {
        // Skips when a load-more is already running, paging has ended, or a refresh is in
        // progress.
        if (isLoadingMore.value == true) return
        if (!hasMore) return
        if (isRefreshing.value == true) return
        loadMoreJob = viewModelScope.launch {
            // 加载更多状态
            isLoadingMore.value = true

            // 这里使用 runCatching 包装异步操作
            val result: Result<List<WantToMeetItem>> =
                runCatching {
                    fetchListByPage(currentStartItemIndex)
                }

            // A cancelled job, as when refreshData cancels loadMoreJob, skips this error path and
            // leaves the loading flags to the refresh.
            result.exceptionOrNull()?.takeIf { it !is CancellationException }?.also { error ->
                liveLoadState.postValue(LoadDataState.Error)
                if (error is CodesException) {
                    ToastHelper.show(error.message)
                }
                isLoadingMore.value = false
            }

            result.onSuccess { newList ->
                isLoadingMore.value = false
                val mutableList = itemList
                // New page items, including any group, exposure or bottom items it built, are
                // appended after the existing list.
                mutableList.addAll(newList)
                liveUserList.postValue(mutableList.toList())
                when {
                    itemList.isEmpty() -> liveLoadState.postValue(LoadDataState.Empty)
                    else -> liveLoadState.postValue(LoadDataState.Normal)
                }
            }
        }
    }

    /**
     * Returns the launched Job so callers can wait for the refresh to finish.
     */
    internal fun refreshData(
        showLoading: Boolean = false,
    ): Job = viewModelScope.launch {
        // 需要时显示加载界面
        if (showLoading) {
            liveLoadState.postValue(LoadDataState.Loading)
        }

        // 刷新操作状态
        loadMoreJob?.cancel()
        isLoadingMore.value = false
        isRefreshing.value = true

        // 这里使用 runCatching 包装异步操作
        val result: Result<List<WantToMeetItem>> =
            runCatching {
                fetchListByPage()
            }

        result.exceptionOrNull()?.also { error ->
            isRefreshing.postValue(false)
            liveLoadState.postValue(LoadDataState.Error)
            if (error is CodesException) {
                ToastHelper.show(error.message)
            }
        }

        result.onSuccess { newList ->
            isRefreshing.postValue(false)
            // Replaces the whole list only on success; on failure the previous items stay
            // published.
            itemList.clear()
            itemList.addAll(newList)
            liveUserList.postValue(itemList.toList())
            when {
                itemList.isEmpty() -> liveLoadState.postValue(LoadDataState.Empty)
                else -> liveLoadState.postValue(LoadDataState.Normal)
            }
        }
    }

    fun updateExposeItem(
        exposeData: ExposeData,
    ): Boolean {
        // The card count is posted even when the exposure has already ended.
        cardNum.postValue(exposeData.exposeCards)
        // Returns true only while the exposure's end time is still ahead, updating the existing
        // head card in place or inserting a new one.
        return if (CurrentTime.millis < exposeData.endTime) {
            if (itemList.isNotEmpty() && itemList[0].isExpose) {
                itemList[0].exposeInfo = exposeData
            } else {
                itemList.add(0, WantToMeetItem(exposeInfo = exposeData))
            }
            liveUserList.postValue(itemList.toList())
            true
        } else {
            false
        }
    }

    /**
     * Saved regardless of VIP status, though the constructor only reads the saved value back for
     * VIP users.
     */
    fun updateFilterIndex(index: Int) {
        filterState.value = index
        SPUtil.saveValue(SCENE.NEARBY, SP_KEY_WANT_MEET_FILTER_INDEX, index)
    }

    fun updateGreetArea() {
        val greetIcons = appManager.contactRequestStatus.getWantMeetRequestCountIcon()
        liveGreetNew.postValue(greetIcons)
        // The badge shows when the pair's first count is positive or the filter dot has not yet
        // been dismissed.
        liveActionMoreRed.postValue(greetIcons.first > 0 || showFilterDot)
    }
}
