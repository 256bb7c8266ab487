/*
 * A StrollItem carrying a guide entry's title, text, action URL and users.
 */
package com.jaltabex.lxy.stroll.model

import androidx.annotation.Keep

@Keep
data class GuideEntryItem(
    override val id: String,
    val title: String,
    val guideText: String,
    val actionUrl: String,
    val users: List<GuideEntryUserItem>,
) : StrollItem()
