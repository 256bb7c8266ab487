/*
 * Holds an author profile made of identity and avatar strings, location fields, coded Int fields
 * for sex, friend-apply setting and author type, several Int counters and a nullable tag list.
 * Every field carries @Keep, so code shrinking leaves its name as written.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * A freshly constructed instance has every String set to empty and every Int set to 0. Only tags
 * starts as null.
 */
open class StrollAuthor {
    /**
     * 用户ID。
     */
    @Keep
    var authorId: String = ""

    /**
     * 用户昵称。
     */
    @Keep
    var nickname: String = ""

    /**
     * 用户头像地址。
     */
    @Keep
    var avatar: String = ""

    /**
     * 用户高清头像地址。
     */
    @Keep
    var avatarHd: String = ""

    /**
     * 用户个性签名。
     */
    @Keep
    var signature: String = ""

    /**
     * 用户的国家。
     */
    @Keep
    var country: String = ""

    /**
     * 用户的省份。
     */
    @Keep
    var province: String = ""

    /**
     * 用户的城市。
     */
    @Keep
    var city: String = ""

    /**
     * 用户的性别。
     * 0:保密 1:男 2:女
     */
    @Keep
    var sex: Int = 0

    /**
     * 用户的年龄。
     */
    @Keep
    var age: Int = 0

    /**
     * 用户关注数。
     */
    @Keep
    var followCount: Int = 0

    /**
     * 用户粉丝数。
     */
    @Keep
    var followerCount: Int = 0

    /**
     * 用户作品数。
     */
    @Keep
    var postCount: Int = 0

    /**
     * 用户点赞数。
     */
    @Keep
    var likeCount: Int = 0

    /**
     * 用户收藏数。
     */
    @Keep
    var collectCount: Int = 0

    /**
     * 用户礼物数。
     */
    @Keep
    var giftCount: Int = 0

    /**
     * 是否允许接收好友申请
     * 0:表示允许，1:不接收
     */
    @Keep
    var allowFriendApply: Int = 0

    /**
     * 用户身份信息
     * 0:普通用户 10:置顶用户 20:认证用户
     */
    @Keep
    var authorType: Int = 0

    /**
     * 用户标签列表
     */
    @Keep
    var tags: List<String>? = null

    /**
     * Prints the class simple name and a colon, followed by the result of Json.stringifyOrNull on
     * this object.
     */
    override fun toString(): String {
        return "${StrollAuthor::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
