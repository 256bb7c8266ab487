/*
 * Immutable record for one "want to meet" list entry: user id, avatar, nickname, sex, tag pairs
 * and text are required, while the rest have defaults, showType defaulting to 2.
 */
package com.jaltabex.lxy.contacts.widget

import androidx.annotation.Keep

@Keep // 如果此类有混淆风险，请添加注解
data class WantToMeetItemData(
    val uid: String,
    val headIconUrl: String,
    val nickname: String,
    val sex: Int,
    val tags: List<Pair<String, String>>,
    val text: String,
    val sourceType: Int = 0,
    val subType: Int = 0,
    val ext: String = "",
    val friends: Int = 0,
    val exposeStatus: Int = 0,
    val md5Phone: String = "",
    val frdHeadIconUrls: List<String> = emptyList(),
    val isAi: Boolean = false,
    val acceptStatus: Long = 0,
    val showType: Int = 2,
)
