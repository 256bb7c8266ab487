/*
 * A filtered gift list plus the index to animate, or -1 for none.
 */
package com.jaltabex.lxy.imkit.chat.actions

import com.jaltabex.lxy.contacts.gift.model.GiftItem

data class ChatActionGiftFilterResult(
    val gifts: List<GiftItem>,
    val animateIndex: Int
)
