/*
 * Parcelable record of one feed notice, holding the sender, the content it refers to, a comment
 * text and a timestamp, with empty or zero defaults.
 */
package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AgentFeedNotice(
    val type: Int = 0,
    val uid: String = "",
    val nickname: String = "",
    val headIconUrl: String = "",
    val contentId: String = "",
    val contentThumbUrl: String = "",
    val commentText: String = "",
    val timeStamp: Long = 0L
) : Parcelable
