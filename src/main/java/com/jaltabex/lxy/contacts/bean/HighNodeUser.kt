/*
 * Holds a contact's two phone strings, name, message text, list position and sent flag, all
 * mutable with defaults.
 */
package com.jaltabex.lxy.contacts.bean

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class HighNodeUser(
    var md5Phone: String = "",
    var aesPhone: String = "",
    var contactName: String = "",
    var smsContent: String = "",
    var index: Int = 0,
    var hasSend: Boolean = false,
)
