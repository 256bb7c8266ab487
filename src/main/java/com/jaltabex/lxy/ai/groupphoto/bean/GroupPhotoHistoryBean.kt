/*
 * Holds one past group-photo entry: its image and both avatar URLs, each defaulting to empty.
 */
package com.jaltabex.lxy.ai.groupphoto.bean

import androidx.annotation.Keep

@Keep
data class GroupPhotoHistoryBean(
    val inviteId: String = "",
    val imgUrl: String = "",
    val inviterHeadUrl: String = "",
    val inviteeHeadUrl: String = ""
) {
}
