/*
 * Parcelable photo holding a thumbnail URL and a full-size URL, identified by an id.
 */
package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AgentWallPhoto(
    val id: Long = System.nanoTime(),
    val thumbUrl: String = "",
    val url: String = ""
) : Parcelable
