/*
 * Parcelable named entry whose check flag is mutable, so it can be toggled in place.
 */
package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AgentQuickSubItem(
    // sub item name
    val name: String = "",
    // check state
    var check: Boolean = false
) : Parcelable
