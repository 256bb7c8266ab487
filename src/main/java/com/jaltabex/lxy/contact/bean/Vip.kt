/*
 * Parcelable VIP record holding a status code and expiry time, both defaulting to zero.
 */
package com.jaltabex.lxy.contact.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Vip(
    //VIP状态
    var status: Int = 0,
    //VIP过期时间
    var expireTime: Long = 0
):Parcelable
