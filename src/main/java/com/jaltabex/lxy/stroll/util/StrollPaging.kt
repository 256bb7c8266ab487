package com.jaltabex.lxy.stroll.util

fun Long.hasStrollNextPage(): Boolean = this > 0L

fun Long.toStrollNextCursor(): String? = if (hasStrollNextPage()) toString() else null

/**
 * A positive cursor still means no next page when the item list is null or empty.
 */
fun Long.hasStrollNextPage(items: Collection<*>?): Boolean = hasStrollNextPage() && !items.isNullOrEmpty()

fun Long.toStrollNextCursor(items: Collection<*>?): String? = if (hasStrollNextPage(items)) toString() else null

/**
 * Call form of [Long.hasStrollNextPage] taking the cursor first: true while the cursor is positive
 * and the page returned items.
 */
@JvmName("hasStrollNextPageOf")
fun hasStrollNextPage(nextVersion: Long, items: Collection<*>?): Boolean = nextVersion.hasStrollNextPage(items)

/** Call form of [Long.toStrollNextCursor] taking the cursor first. */
@JvmName("toStrollNextCursorOf")
fun toStrollNextCursor(nextVersion: Long, items: Collection<*>?): String? = nextVersion.toStrollNextCursor(items)
