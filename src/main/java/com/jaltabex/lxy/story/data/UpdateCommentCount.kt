/*
 * Sets one story's comment count in every cached story collection in StoryDataManager: the
 * recommend, friend and follow lists, and each list in the per-user map. Only Normal cards whose
 * storyId matches are changed, in place, and each collection's LiveData is posted only if at least
 * one of its cards changed.
 */
package com.jaltabex.lxy.story.data

/**
 * 更新动态评论数目
 */
private suspend fun updateCommentCount(storyId: Long, count: Int) {
    // Example: storyId 7 with 3 comments and count 5 is set to 5 and the list is posted; if it
    // already held 5, nothing is posted.
    var hasNewData = false
    val recommendList = StoryDataManager.recommendDataList
    recommendList.forEach {
        if (it.cardType == StoryCardType.Normal && it.storyId == storyId) {
            if (it.commentCount != count) {
                it.commentCount = count
                hasNewData = true
            }
        }
    }
    if (hasNewData) {
        // postValue sends the same list object that was just mutated in place.
        StoryDataManager.liveDataRecommendList.postValue(recommendList)
    }

    var hasNewFriendData = false
    val friendList = StoryDataManager.friendDataList
    friendList.forEach {
        if (it.cardType == StoryCardType.Normal && it.storyId == storyId) {
            if (it.commentCount != count) {
                it.commentCount = count
                hasNewFriendData = true
            }
        }
    }
    if (hasNewFriendData) StoryDataManager.liveDataFriendList.postValue(friendList)

    var hasNewFollowData = false
    val followList = StoryDataManager.followDataList
    followList.forEach {
        if (it.cardType == StoryCardType.Normal && it.storyId == storyId) {
            if (it.commentCount != count) {
                it.commentCount = count
                hasNewFollowData = true
            }
        }
    }
    if (hasNewFollowData) StoryDataManager.liveDataFollowList.postValue(followList)

    var hasNewUserData = false
    val userList = StoryDataManager.userStoryDataMap
    userList.forEach {
        val data = it.value
        data.forEach { dt ->
            if (dt.cardType == StoryCardType.Normal && dt.storyId == storyId) {
                if (dt.commentCount != count) {
                    dt.commentCount = count
                    hasNewUserData = true
                }
            }
        }
        // Writes each list back under its key on every entry, even when nothing in it changed.
        StoryDataManager.userStoryDataMap[it.key] = data
    }
    if (hasNewUserData)
        StoryDataManager.liveDataUserStoryDataMap.postValue(userList)
}
