/*
 * Lists the actions a user profile screen can send. Because the class is sealed, a when over an
 * intent can cover every case without an else branch. Data classes carry the user id, friend
 * status, avatar URL or publish result that each action needs, while data objects such as
 * PublishPost and NavigateBack carry no data.
 */
package com.jaltabex.lxy.stroll.profile

import com.jaltabex.lxy.stroll.profile.model.FriendStatus
import com.jaltabex.lxy.stroll.publish.model.StrollPublishResult

sealed class StrollUserProfileIntent {
    /**
     * 加载主页信息。
     * @param userId 该主页关联的用户
     */
    data class LoadProfile(
        val userId: String,
        val isOwner: Boolean,
        val fallbackAvatarUrl: String = "",
        val fallbackNickname: String = ""
    ) : StrollUserProfileIntent()
    data class CheckFriendApplyPower(val userId: String) : StrollUserProfileIntent()
    data class ToggleFollow(val userId: String) : StrollUserProfileIntent()//关注操作
    data class HandleFriendAction(val userId: String, val currentStatus: FriendStatus) : StrollUserProfileIntent()//好友操作
    /**
     * 发布
     */
    data object PublishPost : StrollUserProfileIntent()
    data object NavigateBack : StrollUserProfileIntent()

    data object EditProfile : StrollUserProfileIntent()

    data class UpdateAvatarPreviewResult(
        val avatarUrl: String
    ) : StrollUserProfileIntent()

    data class InsertNewPost(
        val result: StrollPublishResult
    ) : StrollUserProfileIntent()
}
