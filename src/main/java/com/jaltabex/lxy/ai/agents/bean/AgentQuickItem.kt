/*
 * Parcelable group pairing a subtitle with an optional, nullable list of checkable sub items.
 */
package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AgentQuickItem(
    // sub title
    val subTitle: String = "",
    // sub items
    val subItemList: List<AgentQuickSubItem>? = null
) : Parcelable
