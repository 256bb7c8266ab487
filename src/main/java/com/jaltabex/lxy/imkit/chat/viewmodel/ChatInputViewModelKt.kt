/*
 * Extension checks that read AI and gift flags only from `ContactInfoItem`, returning false for
 * any other `ChatItem`. Group-photo support also depends on a config scene value.
 */
@file:JvmName("ChatInputViewModelKt")

package com.jaltabex.lxy.imkit.chat.viewmodel

import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.Global

fun ChatItem.isAiChat(): Boolean = if (this is ContactInfoItem) this.isAi else false
fun ChatItem.isCustomAiChat(): Boolean = if (this is ContactInfoItem) this.isCustomAi else false
fun ChatItem.isSupportGift(): Boolean = if (this is ContactInfoItem) this.isSupportGift() else false
fun ChatItem.isSupportGroupPhoto(): Boolean = if (this is ContactInfoItem) {
    val scene = Global.appManager.sync.config.abConfig.groupPhotoScene
    // Scene "C" enables group photo for every contact, while "B" enables it only for AI contacts.
    // Any other value disables it.
    scene == "C" || (scene == "B" && this.isAi)
} else false
