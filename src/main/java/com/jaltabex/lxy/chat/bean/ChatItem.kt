package com.jaltabex.lxy.chat.bean

import android.os.Parcelable

/**
 * A chat partner as the chat screens see it: a single contact (ContactInfoItem, chatType 0) or a
 * group. Items travel between screens as Parcelable intent extras ("extra_chat_item").
 */
interface ChatItem : Parcelable {
    /** The session config bits of the chat. */
    val chatSessionConfig: Int

    /** The uid of a contact or the id of a group. */
    val chatId: String

    /** 0 for a single chat, 1 for a group chat. */
    val chatType: Int

    val chatBizType: Int

    /** The name shown in the chat title. */
    val chatName: String

    val chatIconURL: String
}
