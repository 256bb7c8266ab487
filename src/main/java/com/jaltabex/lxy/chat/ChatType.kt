/*
 * Integer codes that tell single, group and agent chats apart.
 */
package com.jaltabex.lxy.chat

object ChatType {
    const val CHAT_TYPE_SINGLE = 0
    const val CHAT_TYPE_GROUP = 1
    const val CHAT_TYPE_AGENTS = 2
}
