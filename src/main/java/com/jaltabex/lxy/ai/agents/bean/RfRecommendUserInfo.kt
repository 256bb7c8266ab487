package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * 单个推荐用户。
 */
@Keep
@Parcelize
data class RfRecommendUserInfo(
    val uid: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val tags: List<String> = emptyList()
) : Parcelable
