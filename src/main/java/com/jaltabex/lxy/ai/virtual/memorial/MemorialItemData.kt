/*
 * Immutable value holding one memorial entry's icons, title and unlock details.
 */
package com.jaltabex.lxy.ai.virtual.memorial

/**
 * Only iconThumbUrl and title must be passed.
 */
data class MemorialItemData(
	val iconThumbUrl: String?,
	val iconUrl: String? = null,
	val title: String,
	val unlocked: Boolean = false,
    val accessWay: String = "",
    val accessDate: String = "",
    val memorialId: Long = 0L,
    val mid: String = "",
)
