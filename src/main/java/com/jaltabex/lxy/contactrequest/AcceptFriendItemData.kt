package com.jaltabex.lxy.contactrequest

import androidx.annotation.Keep

/**
 * 同意加好友请求体
 * @Param uid 目标用户uid
 * @Param rid 目标用户rid
 * @Param md5Phone 目标用户手机md5(没有则为null)
 * @Param sourceType 好友来源类型
 * @Param agreeSubType 好友来源的子类型，用于细化好友来源信息
 * */
@Keep
data class AcceptFriendItemData(
    var uid: String?,
    val rid: String?,
    val md5Phone: String?,
    val sourceType: Int,
    val agreeSubType: Int,
    val remarkName: String? = null,
)
