/*
 * Fills StoryDataManager's in-memory recommend list from loadData, reports the result and hands
 * the cards to saveLocalCacheDataForRecommend. If loading throws and the list is still empty, it
 * rebuilds the list from JSON stored in SPUtil. It then preloads the first card's media through
 * Glide and records the finish time, with recommendIsInCache true for the whole run.
 */
package com.jaltabex.lxy.story.data

import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.jvm.CodesException
import com.bumptech.glide.Glide
import unnamed.JsonUtils2
import unnamed.IntentUtils

suspend fun cacheRecommendData() {
    StoryDataManager.recommendIsInCache = true
    try {
        val cardList = StoryDataManager.loadData(0, StoryFromType.Recommend)
        eventLoadSuccess(StoryFromType.Recommend, StoryLoadType.cache, cardList.size)
        // Clearing and refilling keeps the same list object, so anything holding it sees the new
        // cards.
        StoryDataManager.recommendCacheDataList.clear()
        StoryDataManager.recommendCacheDataList.addAll(cardList)
        StoryDataManager.saveLocalCacheDataForRecommend(cardList)
    } catch (e: Exception) {
        // Only CodesException failures are reported; any exception still falls through to the
        // fallback below.
        if (e is CodesException) {
            eventLoadError(StoryFromType.Recommend, StoryLoadType.cache, e)
        }
        // Fall back to the locally saved list when loading failed and nothing is cached yet
        if (StoryDataManager.recommendCacheDataList.isEmpty()) {
            try {
                val CACHED_RECOMMEND_DATA = IntentUtils.appendUid("key_story_cached_recommend_data")
                val cacheJson = SPUtil.getString(SPUtil.SCENE.STORY, CACHED_RECOMMEND_DATA, "")
                if (cacheJson.isNotEmpty()) {
                    val cacheList =
                        JsonUtils2.fromJson<List<StoryCardData>?>(
                            cacheJson,
                            object : TypeToken<List<StoryCardData>>() {}.type
                        )
                    // A null or empty parse leaves the list as it was.
                    if (!cacheList.isNullOrEmpty()) {
                        StoryDataManager.recommendCacheDataList.clear()
                        StoryDataManager.recommendCacheDataList.addAll(cacheList)
                    }
                }
            } catch (ex: Exception) {
                // Read or parse errors are only printed, so the preload and timestamp steps still
                // run.
                ex.printStackTrace()
            }
        }
    }
    if (StoryDataManager.recommendCacheDataList.isNotEmpty()) {
        Glide.with(appShared.getApplicationContext())
            .load(StoryDataManager.recommendCacheDataList.first().firstMedia?.url)
            .preload()
    }
    // Set even when loading and the fallback both produced nothing.
    StoryDataManager.recommendCacheSuccessTime = System.currentTimeMillis()
    StoryDataManager.recommendIsInCache = false
}
