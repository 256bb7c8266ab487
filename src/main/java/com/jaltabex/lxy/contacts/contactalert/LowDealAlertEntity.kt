/*
 * Parcelable alert payload with display strings, an icon URL and an expiry in epoch milliseconds.
 */
package com.jaltabex.lxy.contacts.contactalert

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class LowDealAlertEntity(
    var title: String = "",
    var text: String = "",
    var desc: String = "",
    var button: String = "",
    var headIconUrl: String = "",
    var expireTime: Long = 0L,
) : Parcelable {

    /**
     * The comparison is strict, so the default expireTime of 0 counts as expired.
     */
    fun isExpire(): Boolean {
        return System.currentTimeMillis() > expireTime
    }
}
