/*
 * Holds process-wide story feed state: the recommend, friend and follow tab lists, a map of
 * per-user profile story lists, and a prefetched first page of recommendations. Each backing list
 * is mirrored into a MutableLiveData by posting the list instance itself, so observers hold a
 * reference to the same mutable list. Pages come from the app gateway through loadData or
 * userStoryListLoadData, which drop repeated storyIds and turn each Story into a StoryCardData
 * with parseStoryData. refresh and loadMore replace or extend a tab list and then post it. The
 * like, follow and comment-switch methods call the server first and only then change matching
 * cards in place in every list, posting only the lists they changed.
 */
package com.jaltabex.lxy.story.data

import android.content.Context
import androidx.lifecycle.MutableLiveData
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
import com.jaltabex.lxy.eventbus.AppEventBus
import com.jaltabex.lxy.permission.request
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.story.comment.bean.StoryCommentItem
import com.jaltabex.lxy.story.event.StoryCommentCountChangeEvent
import com.jaltabex.lxy.story.event.StoryDeleteEvent
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.lxy.utils.TimeFormatUtil
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.JsonUtils2
import unnamed.IntentUtils
import kotlin.math.abs

object StoryDataManager {

    private const val TAG = "StoryDataManager"

    /**
     * 10分钟
     */
    private const val REFRESH_DURATION_AFTER_CACHE = 10 * 60 * 1000

    /**
     * Only follow and unFollow set this, and only after their request returns. Nothing in this
     * object reads it or sets it back to false.
     */
    var needRefreshFollowList = false
    var needRefreshFriendList = false

    //缓存推荐列表到本地
    internal var recommendCacheSuccessTime = 0L//成功的时间戳
    /**
     * Guard for cacheRecommendData. It is set inside the synchronized method and cleared in the
     * coroutine's finally block, so a second call made while a fetch is still running returns at
     * once.
     */
    internal var recommendIsInCache = false
    /**
     * Prefetched first recommend page. refresh serves it instead of making a request only while
     * recommendDataList is empty and recommendCacheSuccessTime is at most ten minutes old.
     * clearData empties it, and so does a network refresh that returns no stories.
     */
    internal val recommendCacheDataList = ArrayList<StoryCardData>()

    //推荐列表
    internal val recommendDataList = ArrayList<StoryCardData>()
    /**
     * refresh, loadMore and the action methods post recommendDataList itself, not a copy, so after
     * the first post this value and the backing list are the same object.
     */
    val liveDataRecommendList: MutableLiveData<List<StoryCardData>?> = MutableLiveData(emptyList())

    //动态列表
    internal val friendDataList = ArrayList<StoryCardData>()
    val liveDataFriendList: MutableLiveData<List<StoryCardData>?> = MutableLiveData(emptyList())

    //关注列表
    internal val followDataList = ArrayList<StoryCardData>()
    val liveDataFollowList: MutableLiveData<List<StoryCardData>?> = MutableLiveData(emptyList())

    //个人主页列表
    internal val userStoryDataMap = LinkedHashMap<String, MutableList<StoryCardData>>()
    /**
     * Keyed by the user id passed to userStoryListRefresh and userStoryListLoadMore. The
     * LinkedHashMap keeps the order in which users were first loaded, and this map instance is
     * what gets posted.
     */
    val liveDataUserStoryDataMap: MutableLiveData<Map<String, List<StoryCardData>>> = MutableLiveData(LinkedHashMap())

    //评论列表
    val liveDataCommentListMap: MutableLiveData<Map<Long, List<StoryCommentItem>>?> = MutableLiveData(LinkedHashMap())

    /**
     * 加载数据
     */
    internal suspend fun loadData(lastVersion: Long, storyFromType: StoryFromType): List<StoryCardData> {
        // Fetches one page of the inbox tab for storyFromType. It drops repeated storyIds and
        // returns parsed cards without touching any backing list or LiveData.
        val gateway = getAppManager().network.gateway
        val api = apiStoryInboxQuery()
        api.model.apply {
            // 0 asks for the first page. loadStoryList passes the version of the last Normal card
            // to continue from there.
            this.lastVersion = lastVersion
            this.apiVersion = "v2"
            // Any other StoryFromType, such as UserDetail, falls to else and sends an empty tab.
            // loadStoryList sends UserDetail down the outbox path instead, so only direct callers
            // reach this branch.
            tab = when (storyFromType) {
                StoryFromType.Recommend -> "recommend"
                StoryFromType.Friend -> "friend"
                StoryFromType.Follow -> "follow"
                else -> ""
            }
        }
        // Nothing in this method catches errors from the request, so whatever it throws goes to
        // the caller. Among the callers here, only cacheRecommendData swallows it.
        val response = gateway.request(api)
        val responseData = response.model
        val storyList = responseData.stories

        if (!CollectionUtils.isEmpty(storyList)) {

            //去重
            val checkSet = HashSet<Long>()
            val checkList = ArrayList<Story>()
            // HashSet.add returns false for an id it has already seen, so the first copy of each
            // storyId is kept in server order. For example, ids [5, 7, 5, 9] become [5, 7, 9].
            storyList!!.forEach { story ->
                if (checkSet.add(story.storyId)) {
                    checkList.add(story)
                }
            }

            // Every card goes through parseStoryData, so each gets card type Normal and a new
            // customId even when the same story was loaded before.
            return ArrayList<StoryCardData>().apply {
                checkList.forEach { story ->
                    add(parseStoryData(story))
                }
            }
        }

        // A null or empty page gives an empty list. refresh treats that as clearing the tab, and
        // loadMore returns without posting anything.
        return emptyList()
    }

    /**
     * A null location maps to null. Otherwise the six fields are copied one to one into
     * StoryCardLocation.
     */
    private fun parseLocation(storyLocation: StoryLocation?): StoryCardLocation? {
        storyLocation ?: return null
        return StoryCardLocation(storyLocation.longitude, storyLocation.latitude,
            storyLocation.poiScale, storyLocation.poiName,
            storyLocation.poiAddress, storyLocation.city)
    }

    /**
     * A null media list stays null, while an empty list becomes an empty list. Items keep their
     * order and are copied field by field.
     */
    private fun parseMediaList(storyMediaList: List<StoryMedia>?): List<StoryCardMedia>? {
        storyMediaList ?: return null
        return ArrayList<StoryCardMedia>().apply {
            storyMediaList.forEach { media ->
                val cardMedia = StoryCardMedia(media.url, media.height, media.width,
                    media.midUrl, media.thumbUrl, media.videoUrl,
                    media.videoDuration, media.type, media.imageId,
                    media.videoId, media.mute)
                add(cardMedia)
            }
        }
    }

    /**
     * A null topic maps to null. Otherwise its five fields are copied into StoryTopicBean.
     */
    private fun parseTopic(topic: StoryTopic?): StoryTopicBean? {
        topic ?: return null
        return StoryTopicBean(topic.id, topic.topicText, topic.bannerUrl, topic.activityUrl, topic.isActivity)
    }

    /**
     * 缓存推荐流的数据
     */
    @Synchronized
    fun cacheRecommendData() {
        // Returns early if a prefetch is running or a cache already exists, so the network is
        // asked at most once until clearData or an empty refresh empties the cache. The lock
        // covers only this check and set. The coroutine body runs after the method has returned
        // and the lock is released.
        if (recommendIsInCache || recommendCacheDataList.isNotEmpty()) return
        recommendIsInCache = true
        // Each call creates a new scope on the IO dispatcher that is not tied to any lifecycle, so
        // the fetch keeps running even if the screen that started it goes away.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Always fetches the first page. The guard above ensures recommendCacheDataList is
                // empty when this starts.
                val list = loadData(0, StoryFromType.Recommend)
                // An empty page leaves both the cache and its timestamp as they were, so refresh
                // keeps going to the network.
                if (list.isNotEmpty()) {
                    recommendCacheDataList.clear()
                    recommendCacheDataList.addAll(list)
                    //更新缓存成功的时间戳
                    recommendCacheSuccessTime = System.currentTimeMillis()

                    //本地缓存
                    saveLocalCacheDataForRecommend(list)
                }
            } catch (_: Throwable) {

            } finally {
                // Reset after success, an empty page or an exception, so a later call can try
                // again.
                recommendIsInCache = false
            }
        }
    }

    /**
     * 缓存推荐流数据到本地
     */
    internal fun saveLocalCacheDataForRecommend(list: List<StoryCardData>) {
        // The stored key passes through IntentUtils.appendUid. An empty list saves an empty string
        // instead of JSON, which overwrites any earlier saved page. Any exception from serializing
        // or saving is swallowed, so callers never see a failure.
        try {
            SPUtil.saveValue(
                SPUtil.SCENE.STORY,
                IntentUtils.appendUid("key_story_cached_recommend_data"),
                if (list.isEmpty()) "" else JsonUtils2.toJson(list)!!
            )
        }catch (_:Throwable){

        }
    }

    /**
     * Reads the LiveData value, not the backing list. Before the first post, or while a postValue
     * has not yet been applied on the main thread, it returns the earlier value. A null value or a
     * non-tab type gives an empty list.
     */
    fun getOriginDataList(storyFromType: StoryFromType): List<StoryCardData> {
        return when(storyFromType){
            StoryFromType.Recommend -> {
                liveDataRecommendList.value ?: emptyList()
            }
            StoryFromType.Friend -> {
                liveDataFriendList.value ?: emptyList()
            }
            StoryFromType.Follow -> {
                liveDataFollowList.value ?: emptyList()
            }
            else -> {
                emptyList()
            }
        }
    }

    /**
     * Reloads a tab from its first page, swaps the result into the backing list and posts it. For
     * Recommend, a fresh prefetch may be used instead of a request.
     */
    suspend fun refresh(storyFromType: StoryFromType): List<StoryCardData> {

        // The friend and follow tabs, and any other type, always go to the network.
        val list = if (storyFromType != StoryFromType.Recommend) {
            loadData(0, storyFromType)
        } else {
            // abs makes a timestamp later than the current clock count by its distance. Example:
            // cached at T, refreshed at T+360000 ms gives 360000 ≤ 600000, so the cache is used;
            // at T+660000 ms the network is used. With the timestamp at 0 the duration is huge, so
            // the network is used.
            val duration = abs(System.currentTimeMillis() - recommendCacheSuccessTime)
            // The cache is used only while the visible recommend list is empty, which is the first
            // fill after start-up or after clearData. The cache list is not emptied after use. A
            // non-empty recommendDataList is what keeps it from being served again.
            if (recommendDataList.isEmpty() && recommendCacheDataList.isNotEmpty() && duration <= REFRESH_DURATION_AFTER_CACHE) {
                //使用缓存
                recommendCacheDataList
            }else {
                //网络加载
                loadData(0, storyFromType).also { recList ->
                    saveLocalCacheDataForRecommend(recList)
                    // A network refresh overwrites the saved local page but never puts a non-empty
                    // result into recommendCacheDataList. An empty result also empties the
                    // in-memory cache, leaving its timestamp unchanged.
                    if (recList.isEmpty()) {
                        recommendCacheDataList.clear()
                    }
                }
            }
        }


        // clear followed by addAll keeps the same backing list instance, so LiveData values and
        // other references already pointing at it stay valid. When the cache was used, list is
        // recommendCacheDataList, a separate object, so clearing the backing list does not empty
        // the source.
        when (storyFromType) {
            StoryFromType.Recommend -> {
                //要操作recommendDataList
                recommendDataList.clear()
                recommendDataList.addAll(list)
                liveDataRecommendList.postValue(recommendDataList)
            }
            StoryFromType.Friend -> {
                //要操作friendDataList
                friendDataList.clear()
                friendDataList.addAll(list)

                liveDataFriendList.postValue(friendDataList)
            }
            StoryFromType.Follow -> {
                //要操作followDataList
                followDataList.clear()
                followDataList.addAll(list)

                liveDataFollowList.postValue(followDataList)
            }
            else -> {}
        }

        // Returns the fetched or cached list, not the backing list.
        return list
    }

    /**
     * Appends the next page after lastVersion to a tab list and returns only the cards that were
     * added.
     */
    suspend fun loadMore(lastVersion: Long, storyFromType: StoryFromType): List<StoryCardData> {
        val list = loadData(lastVersion, storyFromType)
        // An empty page posts nothing, so observers are not notified when the end of the list is
        // reached.
        if (list.isEmpty()) return emptyList()

        return when (storyFromType) {
            // A card whose id is already shown is dropped only when its recFilterFlag is 0.
            // Example: shown ids {1, 2} and page [2 with flag 0, 3] give [3]; with flag 1 on story
            // 2, both are appended and id 2 appears twice.
            StoryFromType.Recommend -> {
                //过滤掉recommendDataList中已存在的story
                val originStoryIdList = recommendDataList.map { it.storyId }

                ArrayList<StoryCardData>().apply {
                    list.forEach { newItem ->
                        val filterRepeats = newItem.recFilterFlag == 0
                        val alreadyShown = originStoryIdList.contains(newItem.storyId)
                        if (!(filterRepeats && alreadyShown)) {
                            add(newItem)
                        }
                    }
                }.also { filterList ->
                    recommendDataList.addAll(filterList)
                    liveDataRecommendList.postValue(recommendDataList)
                }
            }
            // The friend and follow tabs drop every card whose storyId is already in the list,
            // whatever its recFilterFlag.
            StoryFromType.Friend -> {
                //过滤掉friendDataList中已存在的story
                val originStoryIdList = friendDataList.map { it.storyId }

                ArrayList<StoryCardData>().apply {
                    list.forEach { newItem ->
                        if (!(originStoryIdList.contains(newItem.storyId))) {
                            add(newItem)
                        }
                    }
                }.also { filterList ->
                    friendDataList.addAll(filterList)
                    liveDataFriendList.postValue(friendDataList)
                }
            }
            StoryFromType.Follow -> {
                //过滤掉followDataList中已存在的story
                val originStoryIdList = followDataList.map { it.storyId }

                ArrayList<StoryCardData>().apply {
                    list.forEach { newItem ->
                        if (!(originStoryIdList.contains(newItem.storyId))) {
                            add(newItem)
                        }
                    }
                }.also { filterList ->
                    followDataList.addAll(filterList)
                    liveDataFollowList.postValue(followDataList)
                }
            }
            else -> {
                // Other types return the page unfiltered and store it nowhere.
                list
            }
        }
    }

    /**
     * Deletes on the server, then posts a StoryDeleteEvent. It does not change any local list;
     * removeItem and removeUserStoryListItem do that. If the request throws, no event is posted.
     */
    suspend fun deleteItem(storyId: Long) {
        val gateway = getAppManager().network.gateway
        val api = apiStoryDelete().apply {
            model.storyId = storyId
        }
        gateway.request(api)

        //事件通知
        StoryDeleteEvent().apply {
            this.storyId = storyId
            AppEventBus.getInstance().post(this)
        }
    }

    /**
     * Removes a card from one tab list only, without calling the server.
     */
    fun removeItem(storyId: Long, storyFromType: StoryFromType) {
        when (storyFromType) {
            StoryFromType.Recommend -> {
                // The any() check means nothing is posted when the id is absent. The loop stops at
                // the first match, so a second copy of the id, which loadMore can add for
                // Recommend, stays in the list.
                if (recommendDataList.any { it.storyId == storyId }) {
                    val iterator = recommendDataList.listIterator()
                    while (iterator.hasNext()) {
                        val it = iterator.next()
                        if (it.storyId == storyId) {
                            iterator.remove()
                            break
                        }
                    }
                    liveDataRecommendList.postValue(recommendDataList)
                }

            }
            StoryFromType.Friend -> {
                if (friendDataList.any { it.storyId == storyId }) {
                    val iterator = friendDataList.listIterator()
                    while (iterator.hasNext()) {
                        val it = iterator.next()
                        if (it.storyId == storyId) {
                            iterator.remove()
                            break
                        }
                    }
                    liveDataFriendList.postValue(friendDataList)
                }
            }
            StoryFromType.Follow -> {
                if (followDataList.any { it.storyId == storyId }) {
                    val iterator = followDataList.listIterator()
                    while (iterator.hasNext()) {
                        val it = iterator.next()
                        if (it.storyId == storyId) {
                            iterator.remove()
                            break
                        }
                    }
                    liveDataFollowList.postValue(followDataList)
                }
            }
            else -> {

            }
        }
    }

    /**
     * 动态数据清空操作
     */
    fun clearData() {
        // Empties every tab list, the recommend cache and the user map, and posts each emptied
        // list so observers see the change. The needRefresh flags, recommendIsInCache and the
        // locally saved recommend page are not reset.
        recommendDataList.clear()
        liveDataRecommendList.postValue(recommendDataList)

        recommendCacheDataList.clear()

        // A zero timestamp together with an empty cache makes the next Recommend refresh go to the
        // network.
        recommendCacheSuccessTime = 0

        friendDataList.clear()
        liveDataFriendList.postValue(friendDataList)

        followDataList.clear()
        liveDataFollowList.postValue(followDataList)

        userStoryDataMap.clear()
        liveDataUserStoryDataMap.postValue(userStoryDataMap)
    }

    /**
     * Fetches one story by author uid and story id.
     */
    suspend fun queryStoryDetail(uid: String, storyId: Long): StoryCardData? {
        val gateway = getAppManager().network.gateway
        val api = apiStoryQuery().apply {
            model.storyUid = uid
            model.storyId = storyId
        }
        val response = gateway.request(api)
        val storyData = response.model.story

        // A null story gives null. The parsed card is returned only and is not put into any list.
        return storyData?.let {
            parseStoryData(it)
        }
    }

    /**
     * Builds a display card from a server Story. It is called for every loaded story and by the
     * insert helpers, and each call takes a new customId.
     */
    fun parseStoryData(story: Story): StoryCardData {
        // userLike 1 means liked, and commentStatus 0 means comments are closed, matching the 0
        // and 1 that closeStoryComment and openStoryComment send. followFlag counts only when the
        // profile is present and equals 1. time is formatted once, when the story is parsed, so it
        // does not advance later. userInfo is whatever the contact cache holds for the author at
        // that moment.
        return StoryCardData(
            StoryCardType.Normal,
            customId = createCustomId(),
            storyId = story.storyId,
            uid = story.uid,
            version = story.version,
            hasLike = story.userLike == 1,
            likeCount = story.likeNum,
            lastLikeNames = story.lastLikeNicknames,
            time = TimeFormatUtil.formatTimeAgo(story.createTime),
            mediaList = parseMediaList(story.mediaList),
            location = parseLocation(story.location),
            userInfo = getAppManager().contact.getContactFromCache(story.uid),
            userProfile = story.userProfile,
            source = story.source,
            ext = story.ext,
            openStatus = story.openStatus,
            commentCount = story.commentNum,
            isCloseComment = story.commentStatus == 0,
            isFollow = story.userProfile?.followFlag == 1,
            visitCount = story.visitNum,
            content = story.content,
            topic = parseTopic(story.topic),
            recFilterFlag = story.recFilterFlag
        )
    }

    /**
     * Re-posts the map so observers see changes made to userStoryDataMap without going through the
     * methods here.
     */
    fun postUserStoryList() {
        liveDataUserStoryDataMap.postValue(userStoryDataMap)
    }

    /**
     * Returns true only when the response status is 0. A CodesException gives false, and any other
     * exception goes to the caller. visitCount on local cards is not changed.
     */
    suspend fun visitStory(storyId: Long): Boolean {
        return try {
            val gateway = getAppManager().network.gateway
            val api = apiVisitStory().apply {
                model.storyId = storyId
            }
            val response = gateway.request(api)

            response.model.status == 0
        } catch (e: CodesException) {
            false
        }
    }

    /**
     * Category 10 and type 1010 are the same for every report, so only the description varies, and
     * it defaults to empty. Errors from the request are not caught.
     */
    suspend fun reportStoryContent(storyId: Long, desc: String = ""): Boolean {
        val gateway = getAppManager().network.gateway
        val api = apiStoryReport().apply {
            model.storyId = storyId
            model.reportCat = 10
            model.reportType = 1010
            model.reportDesc = desc
        }
        val response = gateway.request(api)

        return response.model.status == 0
    }

    /**
     * Posts the count event first so the UI can react, then updates the cards on the IO
     * dispatcher. It makes no server call.
     */
    suspend fun updateCommentCount(storyId: Long, commentCount: Int) {
        //通知UI
        StoryCommentCountChangeEvent().apply {
            this.storyId = storyId
            this.count = commentCount
            AppEventBus.getInstance().post(this)
        }

        //更新本地动态数据
        withContext(Dispatchers.IO) {
            // toMutableList is a snapshot used only for searching. The card it finds is the same
            // object held in the backing list, so the assignment changes the shown card. Only the
            // first match in each list is updated, and a list is posted only when a match is
            // found.
            recommendDataList.toMutableList().find { it.storyId == storyId }?.let {
                it.commentCount = commentCount

                liveDataRecommendList.postValue(recommendDataList)
            }

            friendDataList.toMutableList().find { it.storyId == storyId }?.let {
                it.commentCount = commentCount

                liveDataFriendList.postValue(friendDataList)
            }

            followDataList.toMutableList().find { it.storyId == storyId }?.let {
                it.commentCount = commentCount

                liveDataFollowList.postValue(followDataList)
            }

            // Works on a snapshot of the map's lists. The map is posted once for each user list
            // that contains the story.
            ArrayList(userStoryDataMap.values).forEach { originStoryDataList ->
                originStoryDataList.toMutableList().find { it.storyId == storyId }?.let {
                    it.commentCount = commentCount
                    liveDataUserStoryDataMap.postValue(userStoryDataMap)
                }
            }
        }
    }

    /**
     * commentStatus 1 opens comments. Local cards change only after the request returns, so a
     * thrown error leaves them as they were.
     */
    suspend fun openStoryComment(storyId: Long) {
        val gateway = getAppManager().network.gateway
        val api = apiStoryCommentSwitch().apply {
            model.storyId = storyId
            model.commentStatus = 1
        }
        gateway.request(api)

        var recommendUpdated = false
        recommendDataList.forEach {
            // Cards that are already open are skipped, so a list is posted only when at least one
            // of its cards actually changed. Cards of other types are never touched.
            if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.isCloseComment != false) {
                it.isCloseComment = false
                recommendUpdated = true
            }
        }
        if(recommendUpdated){
            liveDataRecommendList.postValue(recommendDataList)
        }

        var friendUpdated = false
        friendDataList.forEach {
            if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.isCloseComment != false) {
                it.isCloseComment = false
                friendUpdated = true
            }
        }
        if(friendUpdated){
            liveDataFriendList.postValue(friendDataList)
        }

        var followUpdated = false
        followDataList.forEach {
            if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.isCloseComment != false) {
                it.isCloseComment = false
                followUpdated = true
            }
        }
        if(followUpdated){
            liveDataFollowList.postValue(followDataList)
        }

        var userUpdated = false
        userStoryDataMap.iterator().forEach { myEntry ->
            myEntry.value.forEach {
                if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.isCloseComment != false) {
                    it.isCloseComment = false
                    userUpdated = true
                }
            }
            // Puts the same list back under its existing key. For a LinkedHashMap this changes
            // neither the order nor the structure, so the iteration continues without error.
            userStoryDataMap[myEntry.key] = myEntry.value
        }
        if(userUpdated){
            liveDataUserStoryDataMap.postValue(userStoryDataMap)
        }
    }

    /**
     * The same flow as openStoryComment with commentStatus 0, setting isCloseComment to true on
     * matching Normal cards.
     */
    suspend fun closeStoryComment(storyId: Long) {
        val gateway = getAppManager().network.gateway
        val api = apiStoryCommentSwitch().apply {
            model.storyId = storyId
            model.commentStatus = 0
        }
        gateway.request(api)

        var recommendUpdated = false
        recommendDataList.forEach {
            if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.isCloseComment != true) {
                it.isCloseComment = true
                recommendUpdated = true
            }
        }
        if(recommendUpdated){
            liveDataRecommendList.postValue(recommendDataList)
        }

        var friendUpdated = false
        friendDataList.forEach {
            if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.isCloseComment != true) {
                it.isCloseComment = true
                friendUpdated = true
            }
        }
        if(friendUpdated){
            liveDataFriendList.postValue(friendDataList)
        }

        var followUpdated = false
        followDataList.forEach {
            if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.isCloseComment != true) {
                it.isCloseComment = true
                followUpdated = true
            }
        }
        if(followUpdated){
            liveDataFollowList.postValue(followDataList)
        }

        var userUpdated = false
        userStoryDataMap.iterator().forEach { myEntry ->
            myEntry.value.forEach {
                if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.isCloseComment != true) {
                    it.isCloseComment = true
                    userUpdated = true
                }
            }
            userStoryDataMap[myEntry.key] = myEntry.value
        }
        if(userUpdated){
            liveDataUserStoryDataMap.postValue(userStoryDataMap)
        }
    }

    /**
     * 关注
     */
    suspend fun follow(uid: String) {
        // followStatus 1 follows the user. Afterward every Normal card by that author, in every
        // list, is marked as followed.
        val gateway = getAppManager().network.gateway
        val api = apiFollow().apply {
            model.apply {
                this.uid = uid
                this.followStatus = 1
            }
        }
        gateway.request(api)

        //存在需要刷新关注列表的情况
        needRefreshFollowList = true

        //需要同步修改所有列表数据的关注状态
        var recommendUpdated = false
        // Tab list cards are matched by author uid, not by storyId, because following applies to
        // all of that author's stories.
        recommendDataList.forEach {
            if (it.cardType == StoryCardType.Normal && it.uid == uid && it.isFollow != true) {
                it.isFollow = true
                recommendUpdated = true
            }
        }
        if(recommendUpdated){
            liveDataRecommendList.postValue(recommendDataList)
        }

        var friendUpdated = false
        friendDataList.forEach {
            if (it.cardType == StoryCardType.Normal && it.uid == uid && it.isFollow != true) {
                it.isFollow = true
                friendUpdated = true
            }
        }
        if(friendUpdated){
            liveDataFriendList.postValue(friendDataList)
        }

        var followUpdated = false
        followDataList.forEach {
            if (it.cardType == StoryCardType.Normal && it.uid == uid && it.isFollow != true) {
                it.isFollow = true
                followUpdated = true
            }
        }
        if(followUpdated){
            liveDataFollowList.postValue(followDataList)
        }

        // The user map is looked up by the followed uid as its key, and every Normal card in that
        // list is marked without checking each card's uid. Other users' lists are not scanned.
        userStoryDataMap[uid]?.let { oldDataList ->
            var isUpdate = false
            oldDataList.forEach {
                if (it.cardType == StoryCardType.Normal && it.isFollow != true) {
                    it.isFollow = true
                    isUpdate = true
                }
            }

            userStoryDataMap[uid] = oldDataList
            if(isUpdate){
                liveDataUserStoryDataMap.postValue(userStoryDataMap)
            }
        }
    }

    /**
     * 取消关注
     */
    suspend fun unFollow(uid: String) {
        // The mirror of follow with followStatus 0. It clears isFollow on the author's Normal
        // cards and also sets needRefreshFollowList.
        val gateway = getAppManager().network.gateway
        val api = apiFollow().apply {
            model.apply {
                this.uid = uid
                this.followStatus = 0
            }
        }
        gateway.request(api)

        //存在需要刷新关注列表的情况
        needRefreshFollowList = true

        //需要同步修改所有列表数据的关注状态
        var recommendUpdated = false
        recommendDataList.forEach {
            if (it.cardType == StoryCardType.Normal && it.uid == uid && it.isFollow != false) {
                it.isFollow = false
                recommendUpdated = true
            }
        }
        if(recommendUpdated){
            liveDataRecommendList.postValue(recommendDataList)
        }

        var friendUpdated = false
        friendDataList.forEach {
            if (it.cardType == StoryCardType.Normal && it.uid == uid && it.isFollow != false) {
                it.isFollow = false
                friendUpdated = true
            }
        }
        if(friendUpdated){
            liveDataFriendList.postValue(friendDataList)
        }

        var followUpdated = false
        followDataList.forEach {
            if (it.cardType == StoryCardType.Normal && it.uid == uid && it.isFollow != false) {
                it.isFollow = false
                followUpdated = true
            }
        }
        if(followUpdated){
            liveDataFollowList.postValue(followDataList)
        }

        userStoryDataMap[uid]?.let { oldDataList ->
            var isUpdate = false
            oldDataList.forEach {
                if (it.cardType == StoryCardType.Normal && it.isFollow != false) {
                    it.isFollow = false
                    isUpdate = true
                }
            }

            userStoryDataMap[uid] = oldDataList
            if(isUpdate){
                liveDataUserStoryDataMap.postValue(userStoryDataMap)
            }
        }
    }

    /**
     * Local cards change only when the response status is 0, and the same status decides the
     * return value.
     */
    suspend fun like(storyId: Long): Boolean {
        val gateway = getAppManager().network.gateway
        val api = apiStoryLike().apply {
            model.storyId = storyId
        }
        val response = gateway.request(api)

        val status = response.model.status
        val flag = status == 0

        if (flag) {
            var recommendUpdated = false
            recommendDataList.forEach {
                // For each Normal card of the story that is not liked yet: set liked, add one to
                // the count, and put the viewer's it.myName() at the front of a new names list.
                // Example: count 2 with names [A, B] becomes count 3 with names [me, A, B]. The
                // names list has no length cap.
                if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.hasLike != true) {
                    it.hasLike = true
                    it.likeCount++

                    val nameList = it.lastLikeNames
                    val newNameList = mutableListOf(it.myName())
                    if (!nameList.isNullOrEmpty()) {
                        newNameList.addAll(nameList)
                    }

                    it.lastLikeNames = newNameList
                    recommendUpdated = true
                }
            }
            if(recommendUpdated){
                liveDataRecommendList.postValue(recommendDataList)
            }

            var friendUpdated = false
            friendDataList.forEach {
                if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.hasLike != true) {
                    it.hasLike = true
                    it.likeCount++

                    val nameList = it.lastLikeNames
                    val newNameList = mutableListOf(it.myName())
                    if (!nameList.isNullOrEmpty()) {
                        newNameList.addAll(nameList)
                    }

                    it.lastLikeNames = newNameList
                    friendUpdated = true
                }
            }
            if(friendUpdated){
                liveDataFriendList.postValue(friendDataList)
            }

            var followUpdated = false
            followDataList.forEach {
                if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.hasLike != true) {
                    it.hasLike = true
                    it.likeCount++

                    val nameList = it.lastLikeNames
                    val newNameList = mutableListOf(it.myName())
                    if (!nameList.isNullOrEmpty()) {
                        newNameList.addAll(nameList)
                    }

                    it.lastLikeNames = newNameList
                    followUpdated = true
                }
            }
            if (followUpdated) {
                liveDataFollowList.postValue(followDataList)
            }

            // Each user list containing the story is updated in place with the same rule. The map
            // is posted once after all user lists have been scanned.
            var userUpdated = false
            userStoryDataMap.iterator().forEach { myEntry ->
                myEntry.value.forEach {
                    if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.hasLike != true) {
                        it.hasLike = true
                        it.likeCount++

                        val nameList = it.lastLikeNames
                        val newNameList = mutableListOf(it.myName())
                        if (!nameList.isNullOrEmpty()) {
                            newNameList.addAll(nameList)
                        }

                        it.lastLikeNames = newNameList
                        userUpdated = true
                    }
                }
                userStoryDataMap[myEntry.key] = myEntry.value
            }
            if(userUpdated){
                liveDataUserStoryDataMap.postValue(userStoryDataMap)
            }
        }

        return flag
    }

    /**
     * Local cards change only when the response status is 0, and that status is also the return
     * value.
     */
    suspend fun cancelLike(storyId: Long): Boolean {
        val gateway = getAppManager().network.gateway
        val api = apiStoryCancelLike().apply {
            model.storyId = storyId
        }
        val response = gateway.request(api)

        val status = response.model.status
        val flag = status == 0

        if (flag) {
            var recommendUpdated = false
            recommendDataList.forEach {
                // For each liked Normal card of the story: clear liked, subtract one from the
                // count, and remove the first name equal to it.myName() from a copy of the names
                // list. Example: count 3 with names [me, A, B] becomes count 2 with names [A, B].
                // A null or empty list is kept as it is.
                if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.hasLike != false) {
                    it.hasLike = false
                    it.likeCount--

                    val nameList = it.lastLikeNames
                    it.lastLikeNames = if (nameList.isNullOrEmpty()) {
                        it.lastLikeNames
                    } else {
                        val newNameList = ArrayList(nameList)
                        newNameList.remove(it.myName())
                        newNameList
                    }
                    recommendUpdated = true
                }
            }
            if(recommendUpdated){
                liveDataRecommendList.postValue(recommendDataList)
            }

            var friendUpdated = false
            friendDataList.forEach {
                if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.hasLike != false) {
                    it.hasLike = false
                    it.likeCount--

                    val nameList = it.lastLikeNames
                    it.lastLikeNames = if (nameList.isNullOrEmpty()) {
                        it.lastLikeNames
                    } else {
                        val newNameList = ArrayList(nameList)
                        newNameList.remove(it.myName())
                        newNameList
                    }
                    friendUpdated = true
                }
            }
            if(friendUpdated){
                liveDataFriendList.postValue(friendDataList)
            }

            var followUpdated = false
            followDataList.forEach {
                if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.hasLike != false) {
                    it.hasLike = false
                    it.likeCount--

                    val nameList = it.lastLikeNames
                    it.lastLikeNames = if (nameList.isNullOrEmpty()) {
                        it.lastLikeNames
                    } else {
                        val newNameList = ArrayList(nameList)
                        newNameList.remove(it.myName())
                        newNameList
                    }
                    followUpdated = true
                }
            }
            if (followUpdated) {
                liveDataFollowList.postValue(followDataList)
            }

            var userUpdated = false
            userStoryDataMap.iterator().forEach { myEntry ->
                myEntry.value.forEach {
                    if (it.cardType == StoryCardType.Normal && it.storyId == storyId && it.hasLike != false) {
                        it.hasLike = false
                        it.likeCount--

                        val nameList = it.lastLikeNames
                        it.lastLikeNames = if (nameList.isNullOrEmpty()) {
                            it.lastLikeNames
                        } else {
                            val newNameList = ArrayList(nameList)
                            newNameList.remove(it.myName())
                            newNameList
                        }
                        userUpdated = true
                    }
                }
                userStoryDataMap[myEntry.key] = myEntry.value
            }
            if(userUpdated){
                liveDataUserStoryDataMap.postValue(userStoryDataMap)
            }
        }

        return flag
    }

    /**
     * Puts a new story at the top of one tab list without calling the server. Other types are
     * ignored.
     */
    fun addFirstItem(story: Story, storyFromType: StoryFromType) {
        when (storyFromType) {
            StoryFromType.Recommend -> {
                //避免同样的story进入列表
                if (recommendDataList.size > 0 && recommendDataList[0].storyId == story.storyId) {
                    return
                }

                recommendDataList.add(0, parseStoryData(story))
                liveDataRecommendList.postValue(recommendDataList)
            }
            StoryFromType.Friend -> {
                //避免同样的story进入列表
                if (friendDataList.size > 0 && friendDataList[0].storyId == story.storyId) {
                    return
                }

                friendDataList.add(0, parseStoryData(story))
                liveDataFriendList.postValue(friendDataList)
            }
            StoryFromType.Follow -> {
                //避免同样的story进入列表
                if (followDataList.size > 0 && followDataList[0].storyId == story.storyId) {
                    return
                }

                followDataList.add(0, parseStoryData(story))
                liveDataFollowList.postValue(followDataList)
            }
            else -> {

            }
        }
    }

    /**
     * Outbox query for one user's stories, with the same dedupe and parsing as loadData. It
     * returns an ArrayList because userStoryListRefresh may store that list directly in the map.
     */
    private suspend fun userStoryListLoadData(userId: String, lastVersion: Long): MutableList<StoryCardData> {
        val gateway = getAppManager().network.gateway
        val api = apiStoryOutboxQuery().apply {
            model.apply {
                this.outboxUid = userId
                this.lastVersion = lastVersion
            }
        }
        val response = gateway.request(api)
        val responseData = response.model
        val storyList = responseData.stories

        if (!CollectionUtils.isEmpty(storyList)) {
            //去重
            val checkSet = HashSet<Long>()
            val checkList = ArrayList<Story>()
            storyList!!.forEach { story ->
                if (checkSet.add(story.storyId)) {
                    checkList.add(story)
                }
            }

            return ArrayList<StoryCardData>().apply {
                checkList.forEach { story ->
                    add(parseStoryData(story))
                }
            }
        }

        return ArrayList()
    }

    suspend fun userStoryListRefresh(userId: String): List<StoryCardData> {
        val list = userStoryListLoadData(userId, 0)
        val oldList = userStoryDataMap[userId]
        // When the user already has a list, that instance is reused so references to it stay
        // valid. Otherwise the fetched list itself becomes the map entry.
        val newList = if (oldList != null) {
            oldList.clear()
            oldList.addAll(list)
            oldList
        } else {
            list
        }
        // The entry is stored even when the page is empty, so a user who was refreshed always has
        // a list afterward.
        userStoryDataMap[userId] = newList
        liveDataUserStoryDataMap.postValue(userStoryDataMap)
        return list
    }

    /**
     * A user who has no list yet gets a new one, which is stored and posted even when no stories
     * come back. Unlike loadMore, this posts on every call.
     */
    suspend fun userStoryListLoadMore(userId: String, lastVersion: Long): List<StoryCardData> {
        val list = userStoryListLoadData(userId, lastVersion)
        val oldList = userStoryDataMap[userId] ?: ArrayList()
        val filterList = ArrayList<StoryCardData>().apply {
            list.forEach { newItem ->
                if (!(oldList.map { it.storyId }.contains(newItem.storyId))) {
                    add(newItem)
                }
            }
        }
        oldList.addAll(filterList)
        userStoryDataMap[userId] = oldList
        liveDataUserStoryDataMap.postValue(userStoryDataMap)
        // Returns only the cards that were added, not the whole list.
        return filterList
    }

    /**
     * One load of a story list: a user's stories when fromType is UserDetail (uid required), else
     * the tab list of fromType. Refresh reloads from the start; loadMore continues after the last
     * normal card's version.
     */
    suspend fun loadStoryList(
        context: Context,
        fromType: StoryFromType,
        loadType: StoryLoadType,
        uid: String? = null
    ): List<StoryCardData> {
        // The UserDetail path reads the user map directly, while the tab path reads the LiveData
        // value through getOriginDataList.
        if (fromType == StoryFromType.UserDetail) {
            // With no uid it returns an empty list without making a request.
            val userId = uid ?: return emptyList()
            return if (loadType == StoryLoadType.loadMore) {
                // With no Normal card, lastVersion is 0, so load more asks for the first page
                // again. Cards already in the list are then filtered out.
                val lastVersion = userStoryDataMap[userId]
                    ?.findLast { it.cardType == StoryCardType.Normal }?.version ?: 0L
                userStoryListLoadMore(userId, lastVersion)
            } else {
                userStoryListRefresh(userId)
            }
        }
        return if (loadType == StoryLoadType.loadMore) {
            // getOriginDataList can lag behind the backing list until a pending post is applied. A
            // load more issued right after a refresh may therefore use an older last version.
            val lastVersion = getOriginDataList(fromType)
                .findLast { it.cardType == StoryCardType.Normal }?.version ?: 0L
            loadMore(lastVersion, fromType)
        } else {
            refresh(fromType)
        }
    }

    /**
     * Acts only when this user's list was already loaded. Otherwise the story is dropped and
     * nothing is posted.
     */
    fun addUserStoryListItem(userId: String, story: Story) {
        userStoryDataMap[userId]?.let {
            //避免同样的story进入列表
            if (it.size > 0 && it[0].storyId == story.storyId) {
                return
            }

            it.add(0, parseStoryData(story))
            userStoryDataMap[userId] = it
            liveDataUserStoryDataMap.postValue(userStoryDataMap)
        }
    }

    /**
     * Removes the first card with this storyId from the user's list. It posts whenever the user
     * has a list, even when no card matched.
     */
    fun removeUserStoryListItem(userId: String, storyId: Long) {
        userStoryDataMap[userId]?.let {
            val iterator = it.listIterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.storyId == storyId) {
                    iterator.remove()
                    break
                }
            }
            userStoryDataMap[userId] = it
            liveDataUserStoryDataMap.postValue(userStoryDataMap)
        }
    }


    /**
     * Synchronized so that concurrent parseStoryData calls never get the same id.
     */
    @Synchronized
    fun createCustomId(): Long {
        // Increments before returning, so if idKey is T the first id is T+10001 and the next is
        // T+10002.
        customId++
        return customId
    }

    /**
     * Taken once, when the object is initialized, from the clock in milliseconds.
     */
    private val idKey = System.currentTimeMillis()

    /**
     * Declared after idKey because object properties are initialized in declaration order, and
     * this line reads idKey.
     */
    private var customId = idKey + 10000

}
