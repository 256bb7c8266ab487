/*
 * Holds the magic emoji fields that Gson decodes from a message's magicImage JSON.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.magic

data class MagicEmojiImBean(
    val templateId: String?,
    val words: String?,
    val url: String?,
    val name: String?,
    val md5: String?,
    val img: String?,
    val magicType: Int
)
