/*
 * Pairs a horizontal swipe direction, or null, with a drag ratio.
 */
package com.jaltabex.lxy.contacts.tinder

import com.yuyakaido.android.cardstackview.Direction

data class HorizontalDragState(
    val direction: Direction?,
    val visualRatio: Float
)
