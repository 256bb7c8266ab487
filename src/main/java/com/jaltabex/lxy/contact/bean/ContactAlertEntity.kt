/*
 * Parcelable alert data for a contact, with checks on expiry, friendship and source type that
 * decide whether the alert still applies.
 */
package com.jaltabex.lxy.contact.bean

import android.os.Parcelable

import androidx.annotation.Keep

import com.jaltabex.lxy.core.Global

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ContactAlertEntity(
    // 提示标题
    @Keep
    val title: String? = null,
    // 提示内容
    @Keep
    val text: String? = null,
    // 按钮名称
    @Keep
    val button: String? = null,
    @Keep
    val type: Int = 0,
    // 用户相关属性
    @Keep
    val user: UserItem? = null,
    @Keep
    val sourceType: Int = 0,
    @Keep
    val subType: Int = 0,
    @Keep
    val agreeSubType: Int = 0,
    @Keep
    val rid: String? = null,
    // 过期时间（毫秒时间戳）
    @Keep
    val expireTime: Long = 0,

    @Keep
    var bizType: Int = 0,
): Parcelable {
    // whether valid
    fun enable(): Boolean = !isExpire() && user != null && !Global.appManager.contact.isFriend(user.uid)

    /**
     * With the default expireTime of 0, any current time is later, so the alert counts as expired
     * and enable() returns false.
     */
    fun isExpire(): Boolean = expireTime < System.currentTimeMillis()

    /**
     * Only sourceType 3, 20 or 22 returns true; the default 0 returns false.
     */
    fun isSourceTypeContactRelation(): Boolean = sourceType == 3 || sourceType == 20 || sourceType == 22
}
