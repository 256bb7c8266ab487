package com.jaltabex.lxy.stroll.util

fun Long.hasStrollNextPage(): Boolean = this > 0L

fun Long.toStrollNextCursor(): String? = if (hasStrollNextPage()) toString() else null

/**
 * A positive cursor still means no next page when the item list is null or empty.
 */
fun Long.hasStrollNextPage(items: Collection<*>?): Boolean = hasStrollNextPage() && !items.isNullOrEmpty()

fun Long.toStrollNextCursor(items: Collection<*>?): String? = if (hasStrollNextPage(items)) toString() else null
