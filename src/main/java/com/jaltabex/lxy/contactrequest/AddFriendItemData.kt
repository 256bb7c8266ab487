package com.jaltabex.lxy.contactrequest

import androidx.annotation.Keep
import com.jaltabex.lxy.contact.bean.ContactInfoItem

/**
 * 添加好友请求体
 * @Param uid 目标用户uid
 * @Param exid 目标用户exid
 * @Param remark 添加好友时备注
 * @Param isReverse 是否反向请求
 * @Param requestType 好友来源类型
 * @Param sourceType 好友来源
 * @Param subType 好友来源的子类型，用于细化好友来源信息
 * @Param nickname 目标用户昵称
 * @Param iconUrl 目标用户头像URL
 * @Param md5Phone 目标用户手机md5(没有则为null)
 * **/
@Keep
data class AddFriendItemData(
    var uid: String?,
    val exid: String?,
    val remark: String?,
    val isReverse: Boolean,
    /**好友来源-请求体
     * */
    var requestType: Int,
    /**
     * 好友来源
     * */
    var sourceType: Int,
    /**
     * 好友来源的子类型
     * */
    var subType: Int,
    var nickname: String?,
    var iconUrl: String?,
    var md5Phone: String? = null,
    var extend: String? = null,
    var sign: String? = null

){
    /**
     * Copies only uid, exid, remark, sourceType, nickname, iconUrl and md5Phone; requestType,
     * subType, isReverse, extend and sign are dropped.
     */
    fun toContactItemInfo(): ContactInfoItem {
        return ContactInfoItem().apply {
            // A null uid or exid becomes an empty string; the other copied values may stay null.
            this.uid = this@AddFriendItemData.uid ?: ""
            this.exid = this@AddFriendItemData.exid ?: ""
            this.remarkName = remark
            this.sourceType = this@AddFriendItemData.sourceType
            this.nickName = nickname
            this.iconURL = iconUrl
            this.identifyCode = md5Phone
        }
    }
}
