/*
 * Plain data holder, kept through @Keep, for an alert's source, text, user and expiry.
 */
package com.jaltabex.lxy.contacts.contactalert

import androidx.annotation.Keep

@Keep
class ExtItem {
    var sourceType = 0
    var subType = 0
    val title = ""
    val button = ""
    var user: QualityUser? = null
    var expireTime: Long = 0
}
