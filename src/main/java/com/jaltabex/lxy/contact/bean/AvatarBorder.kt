/*
 * Holds a Parcelable avatar frame whose image URL counts only before its expiry time.
 */
package com.jaltabex.lxy.contact.bean

import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AvatarBorder(
    var avatarBorderId: Long = 0, //头像框Id
    var avatarBorderName: String? = null, //头像框名称
    var avatarBorderUrl: String? = null, //头像框图片地址
    var avatarBorderExpire: Long = 0, //头像框过期时间戳(ms)
) : Parcelable {
    /**
     * Gives null rather than an expired or empty URL, so callers need no separate expiry check.
     */
    fun getValidBorderUrl(): String? {
        return if (isAvatarBorderAvailable()) avatarBorderUrl else null
    }

    /**
     * Both parts must hold: expiry after CurrentTime.millis and a non-empty URL. With the default
     * expiry 0 the check is false, and a border expiring at 1000 turns false once the current time
     * reaches 1000.
     */
    fun isAvatarBorderAvailable(): Boolean {
        return avatarBorderExpire > CurrentTime.millis && !TextUtils.isEmpty(avatarBorderUrl)
    }
}
