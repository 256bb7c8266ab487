/*
 * Sends an add-friend request for the card's author, built from uid, nickname and head icon URL,
 * and passes the result to handleAddFriendOnlyResult.
 */
package com.jaltabex.lxy.story.card

import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.story.data.StoryCardData

internal suspend fun StoryImageCardFragment.readyChat(
    storyCardData: StoryCardData
) {
    // 添加好友
    val addFriendItemData = AddFriendItemData(
        storyCardData.uid, "", "",
        false, 0, 25,
        1, storyCardData.userProfile?.nickname, storyCardData.userProfile?.headIconUrl
    )
    val result = appManager.addFriendRequest.addFriendOnly(addFriendItemData)
    // The same request data goes along with the result.
    handleAddFriendOnlyResult(result, addFriendItemData)
}
