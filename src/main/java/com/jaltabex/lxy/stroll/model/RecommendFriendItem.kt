/*
 * Feed entry grouping recommended-user cards; the list defaults to empty, never null.
 */
package com.jaltabex.lxy.stroll.model

import androidx.annotation.Keep

@Keep
data class RecommendFriendItem(
    override val id: String,
    val recommendList: List<RecommendFriendCard> = emptyList()
) : StrollItem()
