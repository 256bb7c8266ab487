/*
 * Feed entry standing for an ad, placed by slot index with an ad key.
 */
package com.jaltabex.lxy.stroll.model

import androidx.annotation.Keep

@Keep
data class StrollAdItem(
    override val id: String,
    val slotIndex: Int,
    val adKey: String = ""
) : StrollItem()
