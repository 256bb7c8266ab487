package com.jaltabex.lxy.database.bean

import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * One member of a group chat: the uid, the member's names (the remark the member set in this group
 * and the nick name) with their pinyin for search, and the role (1 owner, 2 manager, 3 member).
 */
@Keep
@Parcelize
data class GroupMemberInfoItem(
    var groupId: String = "",
    var uid: String = "",
    var nickName: String? = null,
    var groupRemarkName: String? = null,
    var iconURL: String? = null,
    var roleType: Int = 3,
    var allPinyin: String? = null,
    var firstPinyin: String? = null,
) : Parcelable {

    /** The name set in this group, else the nick name, else the uid. */
    fun getNameForShow(): String = when {
        !TextUtils.isEmpty(groupRemarkName) -> groupRemarkName!!
        !TextUtils.isEmpty(nickName) -> nickName!!
        else -> uid
    }
}
