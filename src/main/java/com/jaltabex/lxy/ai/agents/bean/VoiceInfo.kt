/*
 * Parcelable voice description, URL and duration, where duration defaults to zero rather than
 * null.
 */
package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class VoiceInfo(
    val description: String? = null,
    val url: String? = null,
    val duration: Int = 0
) : Parcelable
