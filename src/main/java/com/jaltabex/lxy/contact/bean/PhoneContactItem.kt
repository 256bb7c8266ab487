package com.jaltabex.lxy.contact.bean

import androidx.annotation.Keep

/**
 * One entry of the phone address book: the name it is saved under and its number, with the
 * number's MD5 (country code + number) that uploaded contacts are keyed by.
 */
@Keep
data class PhoneContactItem(
    var displayName: String? = null,
    var number: String? = null,
    var numberMd5: String? = null,
)
