/*
 * Builds the Intent that opens UserDetailActivity for a recommended user and turns that screen's
 * result back into a uid and a pending state. The user travels as a ContactInfoItem extra. The
 * public parseResult reads the result extras and delegates to the internal overload, which holds
 * the rules and needs no Intent. parseRequestedFriendUid exposes only the uid.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.jaltabex.lxy.ai.agents.bean.RfRecommendUserInfo
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity

/**
 * 创建进入用户详情页的 Intent，并解析“加朋友”的返回结果。
 */
internal object AiFindFriendUserDetailLauncher {
    internal data class ChatLaunchConfig(
        val chatItem: ContactInfoItem,
        val needBackToMain: Boolean,
        val needBackToGreet: Boolean
    )

    data class UserDetailResult(
        val uid: String,
        val pendingState: AiFindFriendRecommendPendingState
    )

    fun createIntent(
        context: Context,
        recommendUser: RfRecommendUserInfo,
        limitedFlag: Boolean = false
    ): Intent {
        return Intent(context, UserDetailActivity::class.java).apply {
            putExtra("key_user_item_info", recommendUser.toContactInfoItem())
            putExtra("key_from", 22)
            putExtra("super_star", false)
            putExtra("limited_flag", limitedFlag)
            putExtra("need_check_maintab_exist", false)
            // Clears any activities above an existing UserDetailActivity in the task.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    fun parseRequestedFriendUid(resultCode: Int, data: Intent?): String? {
        return parseResult(resultCode, data)?.uid
    }

    fun parseResult(
        resultCode: Int,
        data: Intent?
    ): UserDetailResult? {
        // A cancelled result or a missing data Intent yields null before any extras are read.
        if (resultCode != Activity.RESULT_OK || data == null) return null
        return parseResult(
            resultCode = resultCode,
            hasRequestFriend = data.getBooleanExtra("has_request_friend", false),
            uid = data.getStringExtra("request_friend_uid"),
            isAddSuccess = data.getBooleanExtra("addSuccess", false)
        )
    }

    internal fun parseResult(
        resultCode: Int,
        hasRequestFriend: Boolean,
        uid: String?,
        isAddSuccess: Boolean
    ): UserDetailResult? {
        if (resultCode != Activity.RESULT_OK) return null
        // Both the request flag and a non-empty uid are required, so an unsent request yields
        // null.
        if (!hasRequestFriend || uid.isNullOrEmpty()) return null
        return UserDetailResult(
            uid = uid,
            pendingState = if (isAddSuccess) {
                AiFindFriendRecommendPendingState.SEND_MESSAGE
            } else {
                AiFindFriendRecommendPendingState.WAITING
            }
        )
    }

    /**
     * Copies only uid, nickname and avatar, and sets source type 62.
     */
    internal fun RfRecommendUserInfo.toContactInfoItem(): ContactInfoItem {
        return ContactInfoItem().also { item ->
            item.uid = uid
            item.sourceType = 62
            item.nickName = nickname
            item.iconURL = avatar
        }
    }

    /**
     * Both back-navigation flags are always false here.
     */
    internal fun RfRecommendUserInfo.toChatLaunchConfig(): ChatLaunchConfig {
        return ChatLaunchConfig(
            chatItem = toContactInfoItem(),
            needBackToMain = false,
            needBackToGreet = false
        )
    }
}
