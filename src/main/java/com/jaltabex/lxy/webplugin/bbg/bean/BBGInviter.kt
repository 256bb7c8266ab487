/*
 * Nullable inviter fields, all starting as null; @Keep stops code shrinking from removing or
 * renaming them.
 */
package com.jaltabex.lxy.webplugin.bbg.bean

import androidx.annotation.Keep

@Keep
class BBGInviter {

    //邀请人头像链接
    var icon: String? = null

    //邀请人昵称
    var nickname: String? = null

    //邀请人用户ID
    var parseUid: String? = null

    //渠道ID
    var channelId: String? = null

}
