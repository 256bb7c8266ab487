/*
 * Declares a manager that processes incoming protobuf messages as dialog messages, deletes them by
 * integer id, and queries thread card notices through a nullable callback. It also updates a
 * notice from a DialogMessageItem.
 */
package com.jaltabex.lxy.dialogmessage

import com.jaltabex.lxy.core.IManager
import im.youni.iccs.iprotobuf.domain.MessageProto
import unnamed.ThreadCardCallback

interface IDialogMessage : IManager {
    fun processDialogMessage(message: MessageProto.Message)
    fun deleteDialogMessage(id : Int)
    fun queryThreadCardNoticeDialogMessage(listener: ThreadCardCallback?)
    fun updateThreadCardNotice(validMessage: DialogMessageItem)

    /**
     * Fixed string keys: one for the thread card notice and the rest for pages.
     */
    companion object {
        const val MESSAGE_PAGE_INDEX = "a0000"
        const val THREAD_CARD_NOTICE_INDEX = "b0000"
        const val VIDEO_PAGE_INDEX = "a0094"
        const val CONTACT_PAGE_INDEX = "a0080"
        const val FIND_FRIENDS_PAGE_INDEX = "a0081"
        const val MINE_PAGE_INDEX = "a0082"
        const val NEW_FRIEND_PAGE_INDEX = "a0083"
        const val CONTACT_FRIEND_PAGE_INDEX = "a0084"
    }
}
