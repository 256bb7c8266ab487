/*
 * On an IO thread, rewrites the data3 text of stored type-139 group-photo rows that match an
 * inviteId. data1 picks either the invite row or the acceptance row. AiGroupPhotoMsgReceiver calls
 * it after reject, fail and success messages.
 */
@file:JvmName("AiGroupPhotoMsgReceiverKt")

package com.jaltabex.lxy.im.receiver.ai

import android.content.ContentValues
import com.jaltabex.lxy.ai.bean.GroupPhotoStatus
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.ioThread
import unnamed.ChatUriBuilder
import unnamed.MediaMessageTable

/**
 * A null or empty desc falls back to a fixed text per status; any other status gives an empty
 * string.
 */
fun updateGroupPhotoMsgStatus(inviteId: String, status:GroupPhotoStatus, desc: String?=null) {
    ioThread {
        val content = if (desc.isNullOrEmpty()) {
            when (status) {
                GroupPhotoStatus.success -> "合拍照出片成功"
                GroupPhotoStatus.rejected -> "合拍超时或被拒绝"
                GroupPhotoStatus.failed -> "合拍生成失败"
                else -> ""
            }
        } else {
            desc
        }

        // 拒绝时更新邀请消息(data1=1),其余更新同意消息(data1=2)
        val photoStatus = if (status == GroupPhotoStatus.rejected) {
            1
        } else {
            2
        }
        val cv = ContentValues()
        cv.put("data3", content)

        // If no row matches, for example when setData could not store data2, the update changes
        // nothing; the returned count is ignored.
        getAppShared().application.contentResolver.update(
            ChatUriBuilder.forTable(MediaMessageTable::class.java, 0),
            cv,
            "msg_type=? and data1=?  and data2=? ",
            arrayOf(
                "139",
                photoStatus.toString(),
                inviteId
            )
        )
    }
}
