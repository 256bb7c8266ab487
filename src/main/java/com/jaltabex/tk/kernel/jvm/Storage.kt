/*
 * Extension functions let callers use enum constants as storage keys. Each converts the enum to
 * its name and forwards to the string-keyed method of the same storage interface, and the reified
 * overloads add typed reads on top of the enum lookup.
 */
package com.jaltabex.tk.kernel.jvm

import java.io.Serializable

// Typed lookup; returns null when the stored value is not a T
@JvmName("6ec71526-4938-11ed-8ba7-e3c8fc46ab6e")
inline fun <reified T : Serializable> IReadableStorage.get(key: Enum<*>): T? {
    val v = this.get(key)
    if (v is T) {
        return v
    }
    return null
}

/**
 * Same result as the typed get, but through a safe cast: a missing key and a value of another type
 * both give null.
 */
inline fun <reified T : Serializable> IReadableStorage.getAs(key: Enum<*>): T? {
    return this.get(key) as? T
}

inline fun IBasicStorage.contains(key: Enum<*>): Boolean {
    return this.contains(key.name)
}

inline fun IReadableStorage.get(key: Enum<*>): Serializable? {
    return this.get(key.name)
}

inline fun IWritableStorage.put(key: Enum<*>, value: Serializable) {
    this.put(key.name, value)
}

inline fun IBasicStorage.getExpireAt(key: Enum<*>): Long? {
    return this.getExpireAt(key.name)
}

/**
 * now defaults to the current clock, so a caller passes it only to check against a fixed moment.
 */
inline fun IWritableStorage.checkExpiredOrReleased(key: Enum<*>, now: Long = OsNow()): Boolean {
    return this.checkExpiredOrReleased(key.name, now)
}

inline fun IWritableStorage.remove(key: Enum<*>) {
    this.remove(key.name)
}

inline fun IWritableStorage.expire(key : Enum<*>, ms: Long?) {
    this.expire(key.name, ms)
}
