/*
 * Parcelable data holder for one contact entry, carrying identity, avatar URL, creation time and
 * display flags.
 */
package com.jaltabex.lxy.imkit.facetoface.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Only isFriends and isApplied are var, so those two flags can change after the entry is built.
 */
@Keep
@Parcelize
data class FaceToFaceContactBean(
    val uid: String = "",
    val nickname: String = "",
    val headIconUrl: String = "",
    val createTime: Long = 0,
    val isSelf: Boolean = false,//是否是自己
    val isEmptyItem: Boolean = false,//是否是空的item
    var isFriends: Boolean = false,//是否已经是好友
    var isApplied: Boolean = false//是否已经申请过
) : Parcelable
