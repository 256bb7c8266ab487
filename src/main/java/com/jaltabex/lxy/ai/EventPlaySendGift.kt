/*
 * Carries a sent gift's details as a Parcelable event message; fromUid and isFromOther are mutable
 * and have defaults, so they can be set after the event is built.
 */
package com.jaltabex.lxy.ai

import android.os.Parcelable
import com.jaltabex.lxy.eventbus.EventBusHelper
import kotlinx.parcelize.Parcelize

@Parcelize
data class EventPlaySendGift(
    val giftId: String,
    val icon: String?,
    val url: String?,
    val type: Int,
    val name: String?,
    val addScore: Int,
    val fullFloating: Int,
    var fromUid: String = "",
    var isFromOther: Boolean = false
) : EventBusHelper.EventMessage, Parcelable
