/*
 * Parcelable contact alert record that reports itself expired once wall-clock time passes
 * expireTime.
 */
package com.jaltabex.lxy.contacts.contactalert

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class HighNodeAlertEntity(
    var md5Phone: String = "",
    var aesPhone: String = "",
    var contactName: String = "",
    var smsContent: String = "",
    var expireTime: Long = 0 //毫秒
): Parcelable {
    fun isExpire(): Boolean {
        // Strict comparison, so a record is still valid at exactly expireTime; the default
        // expireTime of 0 means expired.
        return System.currentTimeMillis() > expireTime
    }
}
