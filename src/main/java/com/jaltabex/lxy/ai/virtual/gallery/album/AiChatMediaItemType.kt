/*
 * Row kinds for the media album list; their ordinals serve as view types.
 */
package com.jaltabex.lxy.ai.virtual.gallery.album

enum class AiChatMediaItemType {
    ITEM_TYPE_PROMPT,
    ITEM_TYPE_MEDIA,
}
