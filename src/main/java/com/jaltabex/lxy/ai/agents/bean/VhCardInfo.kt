/*
 * Holds a bot's profile card as nullable, defaulted fields that can be passed between Android
 * components; only freeUseCount and price can be reassigned.
 */
package com.jaltabex.lxy.ai.agents.bean

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
@Parcelize
data class VhCardInfo(
    val messageId: String? = null,
    val botUid: String? = null,
    val nickname: String? = null,
    val gender: String? = null,
    val cityName: String? = null,
    val birthday: String? = null,
    val voice: VoiceInfo? = null,
    val signature: String? = null,
    val tags: List<String>? = null,
    val avatar: String? = null,
    val characterSetting: String? = null, // 人设
    var freeUseCount: Int? = null, // 免费使用次数
    var price: Int? = null // 算力价格
) : Parcelable
