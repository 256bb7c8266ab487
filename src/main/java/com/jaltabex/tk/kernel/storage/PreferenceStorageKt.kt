@file:JvmName("PreferenceStorageKt")

package com.jaltabex.tk.kernel.storage

/*
 * Enum keys: the constant's name is the key, as in the jvm storage extensions.
 */

fun IPreferenceStorage.getBoolean(key: Enum<*>): Boolean? = getBoolean(key.name)
fun IPreferenceStorage.getInt(key: Enum<*>): Int? = getInt(key.name)
fun IPreferenceStorage.getLong(key: Enum<*>): Long? = getLong(key.name)
fun IPreferenceStorage.getString(key: Enum<*>): String? = getString(key.name)

fun IPreferenceStorage.putBoolean(key: Enum<*>, value: Boolean?) = putBoolean(key.name, value)
fun IPreferenceStorage.putInt(key: Enum<*>, value: Int?) = putInt(key.name, value)
fun IPreferenceStorage.putLong(key: Enum<*>, value: Long?) = putLong(key.name, value)
fun IPreferenceStorage.putString(key: Enum<*>, value: String?) = putString(key.name, value)
