package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * RF 卡片信息。
 * - [text]      描述文案
 * - [recommends] 推荐用户列表
 */
@Keep
@Parcelize
data class RfCardInfo(
    val text: String = "",
    val recommends: List<RfRecommendUserInfo> = emptyList()
) : Parcelable
