/*
 * Lets enum constants serve as storage keys by passing each constant's name to the string-keyed
 * methods. Renaming an enum constant therefore changes the stored key. The getters are infix, so
 * "storage getInt Key.X" reads naturally.
 */
package com.jaltabex.tk.kernel.storage

infix fun IAReadableStorage.getInt(key: Enum<*>): Int? {
    return getInt(key.name)
}

infix fun IAReadableStorage.getLong(key: Enum<*>): Long? {
    return getLong(key.name)
}

infix fun IAReadableStorage.getBoolean(key: Enum<*>): Boolean? {
    return getBoolean(key.name)
}

infix fun IAReadableStorage.getString(key: Enum<*>): String? {
    return getString(key.name)
}

fun IAWritableStorage.putInt(key: Enum<*>, value: Int?) {
    putInt(key.name, value)
}

fun IAWritableStorage.putLong(key: Enum<*>, value: Long?) {
    putLong(key.name, value)
}

fun IAWritableStorage.putBoolean(key: Enum<*>, value: Boolean?) {
    putBoolean(key.name, value)
}

fun IAWritableStorage.putString(key: Enum<*>, value: String?) {
    putString(key.name, value)
}
