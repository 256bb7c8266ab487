package com.jaltabex.lxy.imkit.chat.view

import com.jaltabex.lxy.contact.bean.ContactInfoItem

/** One gift ribbon: who sent a gift (avatar, name, whether a guard) and the gift's icon. */
data class GiftRibbonsBean(
    val avatarUrl: String,
    val nickName: String,
    val isGuard: Boolean,
    val giftIconUrl: String,
    val toChatItem: ContactInfoItem
)
