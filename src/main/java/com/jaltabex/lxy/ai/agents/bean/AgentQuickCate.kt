/*
 * Parcelable titled group of quick items. AgentPrompt.cateMode needs a non-empty list of these.
 */
package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AgentQuickCate(
    val title: String = "",
    val items: List<AgentQuickItem>? = null
) : Parcelable
