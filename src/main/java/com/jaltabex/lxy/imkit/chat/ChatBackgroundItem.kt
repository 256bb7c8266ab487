/*
 * One chat background option: image URL, default flag and selection flag.
 */
package com.jaltabex.lxy.imkit.chat

data class ChatBackgroundItem(
    val url: String,
    val isDefault: Boolean,
    val isSelected: Boolean
)
