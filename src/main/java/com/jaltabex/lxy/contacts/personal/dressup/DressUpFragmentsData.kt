/*
 * Holds one dress-up fragment entry; @Keep preserves it through code shrinking.
 */
package com.jaltabex.lxy.contacts.personal.dressup

import androidx.annotation.Keep

@Keep
data class DressUpFragmentsData(
    val id: Long = 0,
    val name: String? = null,
    val numbers:Int=0,
    val iconUrl: String? = null
)
