/*
 * Pairs a view-type code with an optional item, for adapter lists that mix row kinds.
 */
package com.jaltabex.lxy.ai.virtual.gallery.album

data class ItemTypeItemHolder<T>(
    val itemType: Int,
    val item: T? = null,
)
