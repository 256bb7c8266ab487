/*
 * Reified shortcut, so callers name the slice type instead of passing its class.
 */
@file:JvmName("IStorageManagerKt")

package com.jaltabex.lxy.storage

inline fun <reified T : IStorageSliceManagger> IStorageManager.slice(): T {
    return slice<T>(T::class);
}
