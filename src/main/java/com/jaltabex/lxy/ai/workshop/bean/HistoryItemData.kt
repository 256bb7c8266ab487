/*
 * Mutable record of strings plus a string list; every field defaults to empty.
 */
package com.jaltabex.lxy.ai.workshop.bean

import androidx.annotation.Keep

@Keep
data class HistoryItemData(
    var tplId: String = "",
    var tplName: String = "",
    var lastTime: String = "",
    var orgiUrl: String = "",
    var lastUrls: List<String> = emptyList()
)
