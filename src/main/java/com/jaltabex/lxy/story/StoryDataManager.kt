/*
 * Keeps in-memory caches of story cards for each feed tab and each user, each cache a LiveData
 * holding a mutable list, and sends story requests through the app gateway. Actions such as like,
 * follow and the comment switch send their request first, then patch every cached card that
 * matches through doSync, which copies the card, changes the copy, puts it back in the list and
 * posts the list again. Feed lists are filled by a refresh at version 0 and extended by load-more
 * from the version of the last Normal card, skipping storyIds already shown. The recommend tab can
 * be prefetched into a separate list, also saved through SPUtil, which refreshTabStories reuses
 * for ten minutes. Server Story objects become StoryCardData only through parseStoryData, which
 * stamps each card with a new customId.
 */
package com.jaltabex.lxy.story

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import androidx.annotation.OptIn
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.util.UnstableApi
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.generate.all.api.bff.story.Story
import com.jaltabex.lxy.api.generate.all.api.bff.story.StoryLocation
import com.jaltabex.lxy.api.generate.all.api.bff.story.StoryMedia
import com.jaltabex.lxy.api.generate.all.api.bff.storyTopic.StoryTopic
import com.jaltabex.lxy.api.story.apiFollow
import com.jaltabex.lxy.api.story.apiStoryCancelLike
import com.jaltabex.lxy.api.story.apiStoryCommentSwitch
import com.jaltabex.lxy.api.story.apiStoryDelete
import com.jaltabex.lxy.api.story.apiStoryInboxQuery
import com.jaltabex.lxy.api.story.apiStoryLike
import com.jaltabex.lxy.api.story.apiStoryOutboxQuery
import com.jaltabex.lxy.api.story.apiStoryQuery
import com.jaltabex.lxy.api.story.apiStoryReport
import com.jaltabex.lxy.api.story.apiVisitStory
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.permission.request
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.story.comment.bean.StoryCommentItem
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryCardLocation
import com.jaltabex.lxy.story.data.StoryCardMedia
import com.jaltabex.lxy.story.data.StoryCardType
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.data.StoryTopicBean
import com.jaltabex.lxy.story.event.StoryCommentCountChangeEvent
import com.jaltabex.lxy.story.event.StoryDeleteEvent
import com.jaltabex.lxy.utils.TimeFormatUtil
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ImageLoader2
import unnamed.JsonUtils2
import unnamed.IntentUtils
import java.util.EnumMap

/**
 * A single instance for the whole process, so every cache below lasts until clearCache runs or the
 * process ends.
 */
object StoryDataManager {
    private const val TAG = "StoryDataManager"
    /**
     * In milliseconds, because it is compared with differences of SystemClock.elapsedRealtime():
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    private const val REFRESH_DURATION_AFTER_CACHE = 10 * 60 * 1000

    /**
     * 推荐列表:缓存数据
     */
    private val recommendCacheDataList = arrayListOf<StoryCardData>()

    /**
     * 推荐列表:最后一次刷新数据时间
     */
    private var lastFetchTimestamp = 0L

    /**
     * 模块列表的缓存Cache Map
     * tab名称 -> 缓存的发现列表
     */
    internal val tabCache = EnumMap<StoryFromType, MutableLiveData<MutableList<StoryCardData>>>(
        StoryFromType::class.java
    )

    val liveDataCommentListMap = MutableLiveData<MutableMap<Long, MutableList<StoryCommentItem>>>(
        mutableMapOf()
    )

    /**
     * 用户的发帖列表的缓存Cache Map
     * uid -> 缓存的发现列表
     */
    internal val userStoriesCache = mutableMapOf<String, MutableLiveData<MutableList<StoryCardData>>>()
    var needRefreshFriendList = false
    /**
     * follow and unFollow set this to true once their request returns; nothing in this object sets
     * it back to false.
     */
    var needRefreshFollowList = false

    /**
     * Walks the tab caches first and then the user caches, so a card shown in both places is
     * patched in each list separately. The filter should leave out cards that are already in the
     * target state; otherwise lists that need no change are copied and posted again.
     */
    private suspend fun doSync(filter: (StoryCardData) -> Boolean, reducer: (StoryCardData) -> Unit) {
        return withContext(Dispatchers.IO) {
            tabCache.findEachThenAction(filter, reducer)
            userStoriesCache.findEachThenAction(filter, reducer)
        }
    }

    /**
     * 在所有缓存列表中查找符合条件的数据，复制后执行修改并替换原数据
     */
    internal fun <K> Map<K, MutableLiveData<MutableList<StoryCardData>>>.findEachThenAction(
        predicate: (StoryCardData) -> Boolean,
        action: (StoryCardData) -> Unit
    ) {
        // Lists whose LiveData value is null are skipped. A list is posted only when at least one
        // card in it matches.
        values.forEach { liveData ->
            val matchedList = liveData.value?.filter(predicate) ?: return@forEach
            if (matchedList.isNotEmpty()) {
                matchedList.forEach { data ->
                    val index = liveData.value?.indexOf(data) ?: -1
                    if (index >= 0) {
                        liveData.value?.let { list ->
                            val newData = data.copy()
                            action(newData)
                            list[index] = newData
                        }
                    }
                }
                // Posts the same list instance back so that observers are told the cards inside it
                // changed.
                liveData.postValue(liveData.value)
            }
        }
    }

    /**
     * 查询帖子详情
     * @param uid 指定uid查询
     * @param storyId 帖子id
     * @return 查询后的帖子数据
     */
    suspend fun queryStoryDetail(uid: String, storyId: Long): StoryCardData? {
        val app = getAppManager()
        val api = apiStoryQuery()
        api.model.storyUid = uid
        api.model.storyId = storyId
        val result = app.network.gateway.request(api)
        // Returns null when the response carries no story. No cache is read or changed, and the
        // parsed card gets a fresh customId.
        val storyRawData = result.model.story ?: return null
        return parseStoryData(storyRawData)
    }

    suspend fun closeStoryComment(storyId: Long) {
        val app = getAppManager()
        val api = apiStoryCommentSwitch()
        api.model.storyId = storyId
        // 0 is the closed state, the same value parseStoryData reads as isCloseComment = true.
        api.model.commentStatus = 0
        // Caches are patched only after this call returns, so a thrown error leaves them as they
        // were.
        app.network.gateway.request(api)
        // 刷新本地
        doSync(filter = { data ->
            return@doSync data.cardType == StoryCardType.Normal &&
                    data.storyId == storyId &&
                    (data.isCloseComment != true)
        }, reducer = { data ->
            data.isCloseComment = true
        })
    }

    /**
     * Mirror of closeStoryComment. The filter's != false also catches a null isCloseComment and
     * sets it to false.
     */
    suspend fun openStoryComment(storyId: Long) {
        val app = getAppManager()
        val api = apiStoryCommentSwitch()
        api.model.storyId = storyId
        api.model.commentStatus = 1
        app.network.gateway.request(api)
        // 刷新本地
        doSync(filter = { data ->
            return@doSync data.cardType == StoryCardType.Normal &&
                    data.storyId == storyId &&
                    (data.isCloseComment != false)
        }, reducer = { data ->
            data.isCloseComment = false
        })
    }

    suspend fun follow(uid: String) {
        val app = getAppManager()
        val api = apiFollow()
        api.model.uid = uid
        // 1 means following, matching parseStoryData, which reads followFlag == 1 as isFollow.
        api.model.followStatus = 1
        app.network.gateway.request(api)
        needRefreshFollowList = true
        // Matches every Normal card by this author across all tab and user lists, not only a
        // single story.
        doSync(filter = { data ->
            return@doSync data.cardType == StoryCardType.Normal &&
                    data.uid == uid &&
                    (data.isFollow != true)
        }, reducer = { data ->
            data.isFollow = true
        })
    }

    suspend fun unFollow(uid: String) {
        val app = getAppManager()
        val api = apiFollow()
        api.model.uid = uid
        // 0 undoes the follow; the local patch below marks every cached card by this author as not
        // followed.
        api.model.followStatus = 0
        app.network.gateway.request(api)
        needRefreshFollowList = true
        doSync(filter = { data ->
            return@doSync data.cardType == StoryCardType.Normal &&
                    data.uid == uid &&
                    (data.isFollow != false)
        }, reducer = { data ->
            data.isFollow = false
        })
    }

    suspend fun visitStory(storyId: Long): Boolean {
        return try {
            val app = getAppManager()
            val api = apiVisitStory()
            api.model.storyId = storyId
            val result = app.network.gateway.request(api)
            // Only status 0 counts as a successful visit. No cache is touched, so visitCount in
            // the cached cards stays the same.
            when (result.model.status) {
                0 -> {
                    true
                }

                else -> {
                    false
                }
            }
        } catch (e: CodesException) {
            false
        }
    }

    suspend fun cancelLike(storyId: Long): Boolean {
        val app = getAppManager()
        val api = apiStoryCancelLike()
        api.model.storyId = storyId
        val result = app.network.gateway.request(api)
        // Any status other than 0 returns false and leaves the caches unchanged.
        when (result.model.status) {
            0 -> {
                doSync(filter = { data ->
                    return@doSync data.cardType == StoryCardType.Normal &&
                            data.storyId == storyId &&
                            (data.hasLike != false)
                }, reducer = { data ->
                    data.hasLike = false
                    data.likeCount--
                    data.lastLikeNames =
                        data.lastLikeNames?.takeIf { it.isNotEmpty() }?.let {
                            // Copies the names and removes the first entry equal to data.myName();
                            // for example [A, Me, B] becomes [A, B]. A null or empty list falls
                            // through to the existing value unchanged.
                            val mutableList = ArrayList(it)
                            mutableList.remove(data.myName())
                            return@let mutableList
                        } ?: data.lastLikeNames
                })
                return true
            }

            else -> {
                return false
            }
        }
    }

    suspend fun like(storyId: Long): Boolean {
        val app = getAppManager()
        val api = apiStoryLike()
        api.model.storyId = storyId
        val result = app.network.gateway.request(api)
        val isSuccess = when (result.model.status) {
            0 -> true
            else -> false
        }

        // The hasLike != true filter stops a repeated call from counting the same like twice. For
        // example, likeCount 5 becomes 6 and names [A, B] become [Me, A, B]; null names become
        // [Me].
        if (isSuccess) doSync(filter = { data ->
            return@doSync data.cardType == StoryCardType.Normal &&
                    data.storyId == storyId &&
                    (data.hasLike != true)
        }, reducer = { data ->
            data.hasLike = true
            data.likeCount++
            data.lastLikeNames =
                mutableListOf(data.myName()).apply {
                    data.lastLikeNames?.let { this.addAll(it) }
                }
        })

        return isSuccess
    }

    suspend fun deleteItem(storyId: Long) {
        val app = getAppManager()
        val api = apiStoryDelete()
        api.model.storyId = storyId
        app.network.gateway.request(api)
        // Cached lists are not changed here; removal is left to whoever handles StoryDeleteEvent.
        // The event is posted only if the request did not throw.
        EventBusHelper.getInstance().post(StoryDeleteEvent().also {
            it.storyId = storyId
        })
    }

    suspend fun reportStoryContent(storyId: Long, desc: String = ""): Boolean {
        val app = getAppManager()
        val api = apiStoryReport()
        api.model.storyId = storyId
        // reportCat and reportType are fixed for every report; only the description varies, and it
        // is empty by default.
        api.model.reportCat = 10
        api.model.reportType = 1010
        api.model.reportDesc = desc
        val result = app.network.gateway.request(api)
        return when (result.model.status) {
            0 -> true
            else -> false
        }
    }

    /**
     * 更新评论数量
     */
    suspend fun updateCommentCount(storyId: Long, commentCount: Int) {
        // No network call is made. The event is posted even when no cached card needs a new count.
        EventBusHelper.getInstance().post(StoryCommentCountChangeEvent().also {
            it.storyId = storyId
            it.count = commentCount
        })
        doSync(filter = { data ->
            return@doSync data.cardType == StoryCardType.Normal &&
                    data.storyId == storyId &&
                    (data.commentCount != commentCount)
        }, reducer = { data ->
            data.commentCount = commentCount
        })
    }

    /**
     * 获取缓存数据
     * 获取对应的缓存LiveData
     */
    @Suppress("MemberVisibilityCanBePrivate", "UNCHECKED_CAST")
    fun getCachedTabStories(fromType: StoryFromType): MutableLiveData<List<StoryCardData>> {
        // Created on first use and stored, so later callers and observers share the same LiveData
        // instance. Callers see the cached (mutable) list as a read-only List.
        return (tabCache[fromType] ?: MutableLiveData<MutableList<StoryCardData>>(arrayListOf()).also {
            tabCache[fromType] = it
        }) as MutableLiveData<List<StoryCardData>>
    }

    /**
     * 获取用户的缓存
     * 获取对应用户的缓存LiveData
     */
    @Suppress("UNCHECKED_CAST")
    fun getCachedUserStories(userId: String): MutableLiveData<List<StoryCardData>> {
        // Created lazily for each exact userId string and stored, so later callers share the same
        // LiveData; the unchecked cast only widens it to a read-only List view.
        return (userStoriesCache[userId] ?: MutableLiveData<MutableList<StoryCardData>>(arrayListOf()).also {
            userStoriesCache[userId] = it
        }) as MutableLiveData<List<StoryCardData>>
    }

    @Synchronized
    fun createCustomId(): Long {
        customId = customId + 1
        return customId
    }

    fun addFirstItem(
        story: Story,
        storyFromType: StoryFromType
    ) {
        // When the tab has no LiveData yet, a temporary list is built and the post at the end is
        // skipped, so nothing is stored.
        val data = tabCache[storyFromType]?.value ?: arrayListOf()
        val isStoryDataExist = data.indexOfFirst {
            it.storyId == story.storyId
        }.let { it >= 0 }
        // A story already present anywhere in the tab list is not added again, but the list is
        // still posted.
        if (!isStoryDataExist) {
            data.add(0, parseStoryData(story))
        }
        tabCache[storyFromType]?.postValue(data)
    }

    /**
     * 添加到用户缓存的第一条
     */
    fun addUserStoryListItem(
        userId: String,
        story: Story
    ){
        // Unlike addFirstItem, the post goes through getCachedUserStories, so a missing entry is
        // created here.
        val data = userStoriesCache[userId]?.value ?: arrayListOf()
        if (data.size > 0) {
            // Only the first card is checked; the same story further down the list would be added
            // a second time.
            if (data[0].storyId == story.storyId) {
                //第一条已是该帖子，直接返回
                return
            }
        }
        data.add(0, parseStoryData(story))
        getCachedUserStories(userId).postValue(data)
    }

    fun removeItem(storyId: Long, storyFromType: StoryFromType): Boolean {
        val data = tabCache[storyFromType]?.value ?: arrayListOf()
        // removeIf drops every card with this storyId. Returns false both when nothing matched and
        // when the tab has no LiveData.
        val isRemoved = data.removeIf { it.storyId == storyId }
        if (isRemoved) {
            tabCache[storyFromType]?.postValue(data)
            return true
        }
        return false
    }

    /**
     * 从用户发过的列表中删除
     */
    fun removeUserStoryListItem(userId: String, storyId: Long) {
        val data = userStoriesCache[userId]?.value ?: arrayListOf()
        // Removes only the first card with this storyId. The list is posted even when nothing was
        // removed, but not when the user has no entry.
        val iterator = data.listIterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.storyId == storyId) {
                iterator.remove()
                break
            }
        }
        userStoriesCache[userId]?.postValue(data)
    }

    /**
     * 获取列表初始化数据
     * 使用缓存策略:优先返回缓存，次要返回网络请求
     */
    suspend fun refreshTabStories(storyFromType: StoryFromType): List<StoryCardData> {
        val originDataList = tabCache[storyFromType]?.value ?: arrayListOf()
        val storyDataList: List<StoryCardData> = when (storyFromType) {
            StoryFromType.Recommend -> {
                // 推荐使用缓存
                val nowTimestamp = SystemClock.elapsedRealtime()
                // Example: prefetch finishes at 1000000 ms and refresh runs at 1300000 ms, so the
                // diff is 300000, which is at most 600000, and the cache is used.
                // lastFetchTimestamp is set only by a prefetch whose request succeeded.
                val timestampDiff = nowTimestamp - lastFetchTimestamp
                val recommendCache = synchronized(recommendCacheDataList) { recommendCacheDataList.toList() }
                if (originDataList.isEmpty() &&
                    recommendCache.isNotEmpty() &&
                    timestampDiff <= REFRESH_DURATION_AFTER_CACHE
                ) {
                    // originDataList is empty on this branch, so the result is just the prefetched
                    // cards.
                    originDataList + recommendCache
                } else {
                    // The fresh page is saved through saveRecommendTabStories, but
                    // recommendCacheDataList and lastFetchTimestamp keep their old values.
                    fetchTabStories(version = 0, storyFromType = storyFromType).apply {
                        saveRecommendTabStories(this)
                    }
                }
            }

            else -> {
                fetchTabStories(version = 0, storyFromType = storyFromType)
            }
        }

        // Replaces the tab list with a new copy. If the tab has no LiveData, the data is only
        // returned. A failed fetch throws before anything is posted.
        tabCache[storyFromType]?.postValue(storyDataList.toMutableList())
        return storyDataList
    }

    /**
     * 加载更多
     */
    suspend fun loadMoreTabStories(storyFromType: StoryFromType): List<StoryCardData> {
        val originDataList = tabCache[storyFromType]?.value ?: arrayListOf()
        // Uses the version of the last Normal card as the paging cursor; with no such card it
        // falls back to 0, which asks for the first page again.
        val lastVersion = originDataList.findLast {
            it.cardType == StoryCardType.Normal
        }?.version ?: 0
        val fetchedList = fetchTabStories(version = lastVersion, storyFromType = storyFromType)
        // 去重，推荐只对recFilterFlag为0的数据去重
        val filteredList = fetchedList.filter { storyData ->
            return@filter when (storyFromType) {
                StoryFromType.Recommend -> {
                    // For Recommend, a card with recFilterFlag other than 0 is kept even when its
                    // storyId is already listed. Only cards with flag 0 are dropped as duplicates.
                    storyData.recFilterFlag != 0 || originDataList.none {
                        it.storyId == storyData.storyId
                    }
                }

                else -> {
                    originDataList.none {
                        it.storyId == storyData.storyId
                    }
                }
            }
        }
        // Posts a new list holding the old cards followed by the new ones; the previous list
        // object is not changed.
        tabCache[storyFromType]?.postValue(
            arrayListOf<StoryCardData>().apply {
                addAll(originDataList)
                addAll(filteredList)
            }
        )
        return filteredList
    }

    /**
     * 用户帖子列表-刷新
     */
    suspend fun refreshUserStories(userId: String): List<StoryCardData> {
        // Version 0 asks the outbox for the first page.
        val dataList = fetchUserStories(userId, version = 0).toMutableList()

        // The posted list holds only the fresh data. The old list is left as it is: a load-more
        // under way adds its page to it (cleared, it posted an empty list over this one).
        getCachedUserStories(userId).postValue(
            arrayListOf<StoryCardData>().apply {
                addAll(dataList)
            }
        )
        return dataList
    }

    /**
     * 用户帖子列表-加载更多
     */
    suspend fun loadMoreUserStories(userId: String): List<StoryCardData> {
        val originDataList = userStoriesCache[userId]?.value ?: arrayListOf()
        // Same paging cursor as loadMoreTabStories, falling back to 0 when there is no Normal
        // card.
        val lastVersion = originDataList.findLast {
            it.cardType == StoryCardType.Normal
        }?.version ?: 0
        val fetchedList = fetchUserStories(userId, version = lastVersion)
        // 去重
        val filteredList = fetchedList.filter { storyData ->
            originDataList.none {
                it.storyId == storyData.storyId
            }
        }
        getCachedUserStories(userId).postValue(
            arrayListOf<StoryCardData>().apply {
                addAll(originDataList)
                addAll(filteredList)
            }
        )
        return filteredList
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        // The LiveData objects themselves are dropped, so observers still holding old ones get no
        // further updates from this object; the next getCached call creates new ones. The saved
        // recommend data and customId are kept.
        lastFetchTimestamp = 0
        recommendCacheDataList.clear()
        tabCache.clear()
        userStoriesCache.clear()
    }

    /**
     * Stories are keyed to a tab by a fixed string; any other StoryFromType sends an empty tab
     * name.
     */
    private suspend fun fetchTabStories(version: Long, storyFromType: StoryFromType): List<StoryCardData> {
        val app = getAppManager()
        val api = apiStoryInboxQuery()
        api.model.lastVersion = version
        api.model.apiVersion = "v2"
        api.model.tab = when (storyFromType) {
            StoryFromType.Recommend -> "recommend"
            StoryFromType.Friend -> "friend"
            StoryFromType.Follow -> "follow"
            else -> ""
        }
        val response = app.network.gateway.request(api)
        // Duplicates inside one response are removed by storyId, keeping the first. A null story
        // list gives an empty result.
        return response.model.stories?.let { data ->
            return@let data.distinctBy {
                    s -> s.storyId
            }.map {
                parseStoryData(it)
            }
        } ?: emptyList()
    }

    private suspend fun fetchUserStories(uid: String, version: Long): List<StoryCardData> {
        val app = getAppManager()
        val api = apiStoryOutboxQuery()
        api.model.outboxUid = uid
        api.model.lastVersion = version
        // Same parsing as fetchTabStories, but it reads the given user's outbox instead of a tab.
        val response = app.network.gateway.request(api)
        return response.model.stories?.let { data ->
            return@let data.distinctBy {
                    s -> s.storyId
            }.map {
                parseStoryData(it)
            }
        } ?: emptyList()
    }

    /**
     * 读取本地保存的推荐列表数据
     */
    private fun getSavedRecommendTabStories(): List<StoryCardData>? {
        // The key passes through IntentUtils.appendUid before it is read. Any failure while
        // reading or parsing becomes null.
        return runCatching {
            JsonUtils2.fromJson(
                SPUtil.getString(
                    SPUtil.SCENE.STORY,
                    IntentUtils.appendUid("key_story_cached_recommend_data"),
                    ""
                ),
                object : TypeToken<List<StoryCardData>>() {}.type
            ) as List<StoryCardData>?
        }.getOrNull()
    }

    /**
     * 保存推荐列表数据到本地，空列表保存为空字符串
     */
    private fun saveRecommendTabStories(loadData: List<StoryCardData>?) {
        // Writes under the same key that getSavedRecommendTabStories reads; any failure while
        // writing is swallowed.
        runCatching {
            SPUtil.saveValue(
                SPUtil.SCENE.STORY,
                IntentUtils.appendUid("key_story_cached_recommend_data"),
                if (loadData.isNullOrEmpty()) "" else JsonUtils2.toJson(loadData)
            )
        }
    }

    /**
     * Story to StoryCardData
     */
    fun parseStoryData(story: Story): StoryCardData {
        // Flags come from integers: hasLike when userLike == 1, isCloseComment when commentStatus
        // == 0, and isFollow when userProfile.followFlag == 1, which is false when userProfile is
        // null. time and userInfo are computed now and stay fixed in the card. Each call takes a
        // new customId, so one story parsed twice gets two ids.
        return StoryCardData(
            cardType = StoryCardType.Normal,
            customId = createCustomId(),
            storyId = story.storyId,
            uid = story.uid,
            version = story.version,
            hasLike = story.userLike == 1,
            likeCount = story.likeNum,
            lastLikeNames = story.lastLikeNicknames,
            time = TimeFormatUtil.formatTimeAgo(story.createTime),
            mediaList = parseMediaList(medias = story.mediaList),
            location = parseLocation(it = story.location),
            userInfo = getAppManager().contact.getContactFromCache(story.uid),
            userProfile = story.userProfile,
            publishFrom = story.publishFrom,
            source = story.source,
            ext = story.ext,
            deleted = story.deleted,
            openStatus = story.openStatus,
            commentCount = story.commentNum,
            isCloseComment = story.commentStatus == 0,
            isFollow = story.userProfile?.followFlag == 1,
            visitCount = story.visitNum,
            content = story.content,
            topic = parseTopic(topic = story.topic),
            recFilterFlag = story.recFilterFlag,
        )
    }

    private fun parseLocation(it: StoryLocation?): StoryCardLocation? {
        // Null in gives null out; every field is copied across one to one.
        it ?: return null
        return StoryCardLocation(
            longitude = it.longitude,
            latitude = it.latitude,
            poiScale = it.poiScale,
            poiName = it.poiName,
            poiAddress = it.poiAddress,
            city = it.city
        )
    }

    private fun parseMediaList(medias: List<StoryMedia>?): List<StoryCardMedia>? {
        // Null gives null, an empty list gives an empty list, and the order of the media is kept.
        medias ?: return null
        return mutableListOf<StoryCardMedia>().apply {
            medias.forEach {
                add(
                    StoryCardMedia(
                        url = it.url,
                        height = it.height,
                        width = it.width,
                        midUrl = it.midUrl,
                        thumbUrl = it.thumbUrl,
                        videoUrl = it.videoUrl,
                        videoDuration = it.videoDuration,
                        type = it.type,
                        imageId = it.imageId,
                        videoId = it.videoId,
                        mute = it.mute
                    )
                )
            }
        }
    }

    private fun parseTopic(topic: StoryTopic?): StoryTopicBean? {
        // Null gives null; otherwise the five topic fields are copied across unchanged.
        topic ?: return null
        return StoryTopicBean(
            id = topic.id,
            topicText = topic.topicText,
            bannerUrl = topic.bannerUrl,
            activityUrl = topic.activityUrl,
            isActivity = topic.isActivity
        )
    }

    /**
     * Read once from the wall clock when the object is first used; customId starts 10000 above it.
     */
    private val ID_KEY = System.currentTimeMillis()
    private var customId: Long = ID_KEY + 10000

    fun prefetchRecommendTab(context: Context) {
        // Runs in a new scope not tied to any lifecycle, so the method returns at once.
        CoroutineScope(Dispatchers.IO).launch {
            val dataList = try {
                fetchTabStories(version = 0, storyFromType = StoryFromType.Recommend).also {
                    saveRecommendTabStories(it)
                    lastFetchTimestamp = SystemClock.elapsedRealtime()
                }
            } catch (e: CodesException) {
                // 请求失败时使用本地保存的推荐数据
                getSavedRecommendTabStories().orEmpty()
            }
            // Uses the same lock that refreshTabStories holds when it copies this list.
            synchronized(recommendCacheDataList) {
                recommendCacheDataList.clear()
                recommendCacheDataList.addAll(dataList)
            }
            dataList.forEach {
                // Preloads only the first media of each card; a card with no media passes null,
                // and prepareMedia returns at once.
                prepareMedia(context, it.mediaList?.firstOrNull())
            }
        }
    }

    /**
     * prepare Story's media
     * 预加载媒体文件
     */
    @OptIn(UnstableApi::class)
    fun prepareMedia(
        context: Context,
        media: StoryCardMedia?,
        callback: (Boolean) -> Unit = {}
    ) {
        // Null media reports false straight away. Media with a null url never calls the callback.
        media ?: return callback(false)
        // Only url is preloaded; midUrl, thumbUrl and videoUrl are not touched.
        media.url?.let {
            ImageLoader2.with(context)
                .load(it)
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        callback(false)
                        // Returning false leaves the normal failure handling of the request in
                        // place.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        callback(true)
                        // Returning false lets the loaded resource go on to its target as usual.
                        return false
                    }
                })
                .preload()
        }
    }
}
