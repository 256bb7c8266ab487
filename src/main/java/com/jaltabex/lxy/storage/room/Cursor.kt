/*
 * Turns each remaining cursor row into an element through a per-row converter, starting after the
 * current position.
 */
package com.jaltabex.lxy.storage.room

import android.database.Cursor

fun <T> Cursor.map(convert: (Cursor) -> T): List<T> {
    val rets = mutableListOf<T>()
    while (moveToNext()) rets += convert(this)
    return rets.toList()
}

/**
 * Works like map, but rows that convert to null are dropped.
 */
fun <T> Cursor.mapNotNull(convert: (Cursor) -> T?): List<T> {
    val rets = mutableListOf<T>()
    while (moveToNext()) {
        val ret = convert(this)
        ret?.let { rets += ret }
    }
    return rets.toList()
}
