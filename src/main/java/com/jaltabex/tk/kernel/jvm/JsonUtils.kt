/*
 * Holds the shared Gson implementation and a check for whether bytes hold JSON that parses as Nil.
 * isJson decodes the bytes with the given charset, parses them through AJson.imp, and hands any
 * exception to Json.catch instead of throwing it.
 */
@file:JvmName("JsonKt")

package com.jaltabex.tk.kernel.jvm

import com.google.gson.reflect.TypeToken
import com.jaltabex.tk.kernel.jvm.json.GsonImp

import java.nio.charset.Charset

import kotlin.reflect.full.isSuperclassOf

/**
 * Built once on first access; lazy's default locking makes concurrent first reads share one
 * instance.
 */
internal val __JSON_IMP: GsonImp by lazy { GsonImp() }

fun ByteArray.isJson(charset: Charset = Charsets.UTF_8): Boolean {
    val str = String(this, charset)
    var obj: Nil? = null
    try {
        // generic collection types need the full type to be parsed
        obj = if (GENERIC_COLLECTIONS.firstOrNull { it == Nil::class || it.isSuperclassOf(Nil::class) } != null) {
            AJson.imp.parse(str, object : TypeToken<Nil>() {}.type)
        } else {
            AJson.imp.parse(str, Nil::class.java)
        }
    } catch (e: Exception) {
        Json.catch?.invoke(e)
    }
    // An exception leaves obj null, so malformed text returns false.
    return obj != null
}
