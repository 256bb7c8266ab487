/*
 * Loads and pages a "want to meet" recommendation list and publishes it, together with top-bar
 * notices, filter choice, expose-card count and red-dot state, through LiveData. refreshData and
 * loadMoreData both call fetchListByPage, which requests one page, turns users into rows, inserts
 * group rows, puts an active expose row first and adds a footer when the server reports no further
 * pages. Refresh replaces itemList and load-more appends to it. Each fetch also updates shared
 * state that later calls read: remaining add count, selected tag count, next page index and
 * hasMore. The expose and red-dot methods edit itemList or preferences directly and repost a copy
 * of the list.
 */
package com.jaltabex.lxy.contacts.recommend.want

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.compose.ui.LoadDataState
import com.jaltabex.lxy.api.contact.apiWant2KnowRecV3
import com.jaltabex.lxy.api.generate.all.api.contact.d2.ApiWant2KnowRecV3
import com.jaltabex.lxy.api.generate.all.api.contact.d2.MbtiInfo
import com.jaltabex.lxy.contact.bean.ContactExtBean
import com.jaltabex.lxy.contacts.recommend.want.bean.WanMeetTopBarTag
import com.jaltabex.lxy.contacts.recommend.want.bean.WantMeetTopBarItem
import com.jaltabex.lxy.contacts.recommend.want.bean.WantToMeetItem
import com.jaltabex.lxy.contacts.recommend.want.bean.WantToMeetUserData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.trade.expose.bean.ExposeData
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import unnamed.JsonUtils2
import unnamed.ToastHelper
import unnamed.UidUtils

class WantVM : ViewModel() {

    // 累计添加好友剩余数量
    var mAddRemainingCount = 0
    // selected 用户标签
    var mSelectedTagCount = 0
    // mbti 信息
    var mMbtiInfo: MbtiInfo? = null
    // 当前页加载的索引，下一页使用该索引
    private var currentStartItemIndex = 0
    /**
     * Kept so refreshData can cancel a pending load-more, so that a stale next page is not
     * appended after the list has been replaced.
     */
    private var loadMoreJob: Job? = null

    /**
     * Starts false, so loadMoreData does nothing until a fetch reports continueFlag 1.
     */
    internal var hasMore = false
    var from = 1

    val pageSession = CurrentTime.millis.toString()
    /**
     * Working list that every change goes through; liveUserList always receives a toList() copy,
     * so observers never hold this mutable instance.
     */
    val itemList = mutableListOf<WantToMeetItem>()
    val liveUserList = MutableLiveData<List<WantToMeetItem>>(emptyList())
    val isRefreshing = MutableLiveData<Boolean>(false)
    val isLoadingMore = MutableLiveData<Boolean>(false)
    val liveLoadState = MutableLiveData(LoadDataState.Normal)
    val liveGreetNew = MutableLiveData<Pair<Int, List<String>>>()
    val liveActionMoreRed = MutableLiveData<Boolean>()
    /**
     * Page-0 fetches and the hide methods map this list by tag, changing only each item's show
     * flag and keeping the factory's order.
     */
    val liveTopBarList = MutableLiveData<List<WantMeetTopBarItem>>(
        WantMeetTopBarItemsFactory.create(
            appManager.sync.config.abConfig.aiFindFriendEnableV2,
        )
    )

    private val SP_KEY_WANT_MEET_FILTER_INDEX = "sp_key_want_meet_filter_index"

    private val isVip = appManager.contact.getSelfContactItemInfo()?.isVip() ?: false

    /**
     * isVip is read once at construction; non-VIP users always start at 2, while VIP users get the
     * saved index, defaulting to 2.
     */
    val filterState = MutableLiveData<Int>(
        if (isVip) {
            SPUtil.getInt(SPUtil.SCENE.NEARBY, SP_KEY_WANT_MEET_FILTER_INDEX, 2)
        } else {
            2
        }
    )

    val cardNum = MutableLiveData<Int>(0)

    private val SP_KEY_SHOULD_SHOW_WANT_MEET_FILTER_RED_DOT =
        "sp_key_should_show_want_meet_filter_red_dot"

    /**
     * Stays true until hideFilterRedDot stores false, and feeds the more-action red dot in
     * updateGreetArea.
     */
    private var showFilterDot: Boolean =
        SPUtil.getBoolean(SPUtil.SCENE.NEARBY, SP_KEY_SHOULD_SHOW_WANT_MEET_FILTER_RED_DOT, true)

    /**
     * index 0 requests the first page and also refreshes the top-bar notices; other values come
     * from the previous page's nextIndex.
     */
    private suspend fun fetchListByPage(index: Int = 0): List<WantToMeetItem> {
        val list = mutableListOf<WantToMeetItem>()
        val identifyCode = appManager.contact.getSelfContactItemInfo()?.identifyCode ?: ""
        val gateway = appManager.network.gateway
        val api = apiWant2KnowRecV3(
            index,
            identifyCode,
            from,
            filterState.value!!,
        )
        val result = ioGet {
            gateway.request(api, ApiWant2KnowRecV3.Response.Data::class)
        }.model
        // Stops here if the calling job was cancelled during the request, for example a load-more
        // cancelled by refreshData, before any field is written.
        currentCoroutineContext().ensureActive()

        mAddRemainingCount = result.addRemainingCount
        mSelectedTagCount = result.selectedTagCount

        // Row style per fetch. A later page gives 3, a first load with an empty list gives 2, and
        // a refresh over rows already shown gives 1, because itemList is only cleared after the
        // fetch.
        val itemType = if (index > 0) {
            3
        } else if (itemList.isEmpty()) {
            2
        } else {
            1
        }

        if (index == 0) {
            // Each notice stays hidden once its per-uid clicked flag has been saved by
            // hideTopNotice or hideMyTagsGuide.
            val showSexNotice = result.genderAlertFlag == 1 &&
                    !SPUtil.getBoolean(
                        SPUtil.SCENE.CONTACT,
                        UidUtils.appendUid("key_want_meet_sex_notice_clicked"),
                        false
                    )
            val showTagsNotice = mSelectedTagCount == 0 &&
                    !SPUtil.getBoolean(
                        SPUtil.SCENE.CONTACT,
                        UidUtils.appendUid("key_want_meet_my_tags_clicked"),
                        false
                    )
            // A null mbtiInfo compares as not equal to 0, so no MBTI notice is shown.
            val showMbtiNotice = result.mbtiInfo?.answerState == 0
            mMbtiInfo = result.mbtiInfo
            liveTopBarList.postValue(
                liveTopBarList.value?.map {
                    when (it.tag) {
                        WanMeetTopBarTag.PROFILE -> it.copy(show = showSexNotice)
                        WanMeetTopBarTag.TAGS -> it.copy(show = showTagsNotice)
                        WanMeetTopBarTag.MBTI -> it.copy(show = showMbtiNotice)
                        WanMeetTopBarTag.AI_FIND_FRIEND -> it.copy(show = true)
                    }
                }
            )
        }

        result.users?.forEachIndexed { _, it ->
            list.add(
                WantToMeetItem(
                    user = WantToMeetUserData(
                        uid = it.uid,
                        headIconUrl = it.headIconUrl,
                        avatarUrl = runCatching {
                            // A missing or unparsable ext gives a null avatarUrl instead of
                            // failing the whole page.
                            JsonUtils2.fromJson(it.ext, ContactExtBean::class.java)?.avatarBorder?.getValidBorderUrl()
                        }.getOrNull(),
                        nickname = it.nickname,
                        sex = it.sex,
                        tags = mutableListOf<Pair<String, String>>().apply {

                            // Tags with empty names are dropped; the remaining ones keep their key
                            // and name order.
                            it.tags?.forEach { tag ->
                                if (tag.name.isNotEmpty()) add(Pair(tag.key, tag.name))
                            }
                        },
                        text = it.text,
                        aiRecText = it.aiRecText,
                        sourceType = it.sourceType,
                        subType = it.subType,
                        ext = it.ext,
                        md5Phone = it.md5Phone,
                        friends = it.friends,
                        exposeStatus = it.exposeStatus,
                        frdHeadIconUrls = it.frdHeadIconUrls ?: emptyList(),
                        addLimitFlag = it.addLimitFlag,
                        vipFlag = it.vipFlag,
                        friendFlag = if (appManager.contact.isFriend(it.uid)) 1 else 0,
                        showType = itemType
                    )
                )
            )
        }

        result.groups?.let { groups ->
            // 已插入的分组会让后面分组的位置顺延，越界的分组不插入
            var insertedCount = 0
            // Example with 3 users and groups at index 0 and 2: the first goes to position 0
            // (insertedCount 1), and the second to 2+1=3, which equals list.size and so is
            // appended. A group with index 5 would be skipped and not counted.
            groups.forEach {
                val position = it.index + insertedCount
                if (position >= 0 && position <= list.size) {
                    list.add(
                        position,
                        WantToMeetItem(
                            group = it
                        )
                    )
                    insertedCount++
                }
            }
        }

        // Runs in viewModelScope on the main dispatcher, so updateCardNum may set cardNum.value
        // directly.
        result.topInfo?.let {
            updateCardNum(it.exposeCards)
            ExposeData().apply {
                exposeCounts = it.exposeCounts
                visitCounts = it.visitCounts
                addFriendCounts = it.addFriendCounts
                exposeScore = it.exposeScore
                endTime = it.endTime
                isCompensate = it.isCompensate
                compensateSeconds = it.compensateSeconds
                exposeCards = it.exposeCards
            }.let {
                // Added only after the groups are placed, so group indexes count user rows only
                // and the expose row does not shift them.
                if (it.isInExpose()) {
                    list.add(
                        0,
                        WantToMeetItem(
                            expose = it
                        )
                    )
                }
            }
        }

        // Saved for the next loadMoreData call.
        currentStartItemIndex = result.nextIndex
        hasMore = result.continueFlag == 1

        // With no more pages, a footer is added unless the first page came back empty, so an empty
        // first page gives an empty list and the Empty state.
        if (!hasMore && (index > 0 || list.isNotEmpty())) {
            list.add(
                WantToMeetItem(
                    isFooter = true
                )
            )
        }

        return list
    }

    private fun updateCardNum(exposeCards: Int?) {
        // A null count shows as 0.
        cardNum.value = exposeCards ?: 0
    }

    /**
     * The state reflects the whole accumulated list, not just the last page.
     */
    internal fun updateLoadStateAfterListChanged() {
        if (itemList.isEmpty()) {
            liveLoadState.postValue(LoadDataState.Empty)
        } else {
            liveLoadState.postValue(LoadDataState.Normal)
        }
    }

    /**
     * Shows the error state only when nothing is displayed; otherwise the existing rows stay
     * Normal.
     */
    internal fun updateLoadStateAfterRequestFailed() {
        if (itemList.isEmpty()) {
            liveLoadState.postValue(LoadDataState.Error)
        } else {
            liveLoadState.postValue(LoadDataState.Normal)
        }
    }

    /**
     * Returns the Job so callers can wait for the refresh to finish. The loading state is posted
     * only when showLoading is set.
     */
    internal fun refreshData(showLoading: Boolean = false): Job = viewModelScope.launch {
        if (showLoading) {
            liveLoadState.postValue(LoadDataState.Loading)
        }
        isRefreshing.postValue(true)
        // Cancelled before fetching, so a load-more already in progress cannot append to the list
        // that this refresh replaces.
        loadMoreJob?.cancel()
        // On failure itemList is left as it was, and a toast is shown only for CodesException
        // messages.
        runCatching {
            fetchListByPage()
        }.onFailure {
            isRefreshing.postValue(false)
            updateLoadStateAfterRequestFailed()

            if (it is CodesException) {
                ToastHelper.showToast(it.message)
            }
        }.getOrNull()?.let {
            isRefreshing.postValue(false)
            // Replaces the whole list with page 0, including any expose row it built.
            itemList.clear()
            itemList.addAll(it)
            liveUserList.postValue(itemList.toList())
            updateLoadStateAfterListChanged()
        }
    }

    internal fun loadMoreData() {
        // Blocks a second load-more while one is running, and any request past the last page.
        if (isLoadingMore.value == true || !hasMore) return
        loadMoreJob = viewModelScope.launch {
            isLoadingMore.value = true
            runCatching {
                fetchListByPage(currentStartItemIndex)
            }.onFailure { error ->

                updateLoadStateAfterRequestFailed()

                if (error is CodesException) {
                    ToastHelper.showToast(error.message)
                }
                isLoadingMore.value = false
            }.getOrNull()?.let { result ->
                isLoadingMore.value = false
                // Appended after the previous page; a footer can only come from the last page,
                // because hasMore is then false.
                itemList.addAll(result)
                liveUserList.postValue(itemList.toList())
                updateLoadStateAfterListChanged()
            }
        }
    }

    fun hideTopNotice() {
        // Saving the clicked flag keeps the profile notice hidden on later first-page fetches.
        SPUtil.saveValue(SPUtil.SCENE.CONTACT, UidUtils.appendUid("key_want_meet_sex_notice_clicked"), true)
        liveTopBarList.postValue(
            liveTopBarList.value?.map {
                if (it.tag == WanMeetTopBarTag.PROFILE) {
                    it.copy(show = false)
                } else {
                    it
                }
            }
        )
    }

    fun hideMyTagsGuide() {

        SPUtil.saveValue(SPUtil.SCENE.CONTACT, UidUtils.appendUid("key_want_meet_my_tags_clicked"), true)
        liveTopBarList.postValue(
            liveTopBarList.value?.map {
                if (it.tag == WanMeetTopBarTag.TAGS) {
                    it.copy(show = false)
                } else {
                    it
                }
            }
        )
    }

    /**
     * Nothing is saved, so the MBTI notice returns on the next first-page fetch while answerState
     * is still 0.
     */
    fun hideMbtiGuide(){
        liveTopBarList.postValue(
            liveTopBarList.value?.map {
                if (it.tag == WanMeetTopBarTag.MBTI) {
                    it.copy(show = false)
                } else {
                    it
                }
            }
        )
    }

    fun updateFilterIndex(index: Int) {
        filterState.value = index
        // The index is saved for every user, but only VIP users restore it when the model is
        // created.
        SPUtil.saveValue(SPUtil.SCENE.NEARBY, SP_KEY_WANT_MEET_FILTER_INDEX, index)
    }

    /**
     * Returns true and shows the expose row only while endTime is still ahead; it reuses a leading
     * expose row or inserts one. Otherwise only cardNum changes.
     */
    fun updateExposeItem(exposeData: ExposeData): Boolean {

        cardNum.postValue(exposeData.exposeCards)

        if (CurrentTime.millis < exposeData.endTime) {

            if (itemList.isNotEmpty() && itemList[0].isExpose) {
                itemList[0].expose = exposeData
            } else {
                WantToMeetItem(
                    expose = exposeData
                ).let {
                    itemList.add(0, it)
                }
            }

            liveUserList.postValue(itemList.toList())
            return true
        }

        return false
    }

    fun exposeExpired() {
        // Removes the head row only when it is an expose row, yet always reposts the list.
        if (itemList.isNotEmpty() && itemList[0].isExpose) {
            itemList.removeAt(0)
        }

        liveUserList.postValue(itemList.toList())
    }

    fun friendLimited(): Boolean {
        // Uses <= so that counts driven below zero by addFriendSuccess still count as limited.
        return mAddRemainingCount <= 0
    }

    fun addFriendSuccess() {
        // Local count only; the next fetch overwrites it with the server value.
        mAddRemainingCount--
    }

    fun hideFilterRedDot() {
        showFilterDot = false
        SPUtil.saveValue(SPUtil.SCENE.NEARBY, SP_KEY_SHOULD_SHOW_WANT_MEET_FILTER_RED_DOT, false)
        updateGreetArea()
    }

    fun updateGreetArea() {
        appManager.contactRequestStatus.getWantMeetRequestCountIcon().let {
            liveGreetNew.postValue(it)
            // The more-action dot shows when the first value from getWantMeetRequestCountIcon is
            // above 0 or the filter dot has not been dismissed.
            liveActionMoreRed.postValue(it.first > 0 || showFilterDot)
        }
    }
}
