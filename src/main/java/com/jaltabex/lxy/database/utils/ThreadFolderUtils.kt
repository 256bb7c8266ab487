package com.jaltabex.lxy.database.utils

import android.content.Context
import unnamed.BizTypeChecker

/**
 * Folder rows of the conversation list: a biz scene whose chats open in a page of their own
 * (BizTypeChecker.isExclusiveBizType) shows in the message tab as one row that stands for all of
 * the scene's chats.
 */
object ThreadFolderUtils {

    @JvmStatic
    fun isFolder(bizType: Int): Boolean = BizTypeChecker.isExclusiveBizType(bizType)

    /**
     * The label shown beside a folder row's last message: "[Folder]" for a folder, null for any
     * other row. The last message's type and the thread's extension do not change it.
     */
    @JvmStatic
    fun getFolderMessage(context: Context, lastMsgType: Int, bizType: Int, bizExtension: String?): String? {
        if (!isFolder(bizType)) return null
        return "[" + context.getString(com.jaltabex.lxy.uikit.R.string.folder) + "]"
    }
}
