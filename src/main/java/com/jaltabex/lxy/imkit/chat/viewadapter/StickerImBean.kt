/*
 * Sticker payload that Gson fills from a message's stickerImage JSON; StickerChatViewHolder reads
 * only img.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter

data class StickerImBean(
    /**
     * 贴纸的图片
     */
    val img: String?,
    /**
     * 贴纸的枚举
     */
    val comboIndex: Int,
    /**
     * 贴纸的名称
     */
    val name: String?,
    /**
     * 贴纸组ID
     */
    val comboId: Long,
    val templateId: String?,
)
