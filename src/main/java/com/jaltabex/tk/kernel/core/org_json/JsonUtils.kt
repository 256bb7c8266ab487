/*
 * Reads a value at a path of nested keys from a JSONObject. Each function treats all but the last
 * key as objects to descend into, and returns null if any of them is missing or not a JSONObject.
 * The last key is then read with the matching org.json opt getter, which gives its own default
 * rather than null when that key is absent.
 */
package com.jaltabex.tk.kernel.core.org_json

import org.json.JSONObject

fun JSONObject.optString(key: String, vararg keypaths: String): String? {
    return (listOf(key) + keypaths).let {
        // With keys a, b, c the fold walks this, then a, then b, and reads c from b; with one key
        // the sublist is empty and the read is on this.
        it.subList(0, it.size - 1).fold(this) { obj, k ->
            obj.opt(k) as? JSONObject ?: return null
        }.optString(it.last())
    }
}

fun JSONObject.optLong(key: String, vararg keypaths: String): Long? {
    return (listOf(key) + keypaths).let {
        it.subList(0, it.size - 1).fold(this) { obj, k ->
            obj.opt(k) as? JSONObject ?: return null
        }.optLong(it.last())
    }
}

fun JSONObject.optInt(key: String, vararg keypaths: String): Int? {
    return (listOf(key) + keypaths).let {
        it.subList(0, it.size - 1).fold(this) { obj, k ->
            obj.opt(k) as? JSONObject ?: return null
        }.optInt(it.last())
    }
}

fun JSONObject.optDouble(key: String, vararg keypaths: String): Double? {
    return (listOf(key) + keypaths).let {
        it.subList(0, it.size - 1).fold(this) { obj, k ->
            obj.opt(k) as? JSONObject ?: return null
        }.optDouble(it.last())
    }
}

fun JSONObject.optFloat(key: String, vararg keypaths: String): Float? {
    return (listOf(key) + keypaths).let {
        it.subList(0, it.size - 1).fold(this) { obj, k ->
            obj.opt(k) as? JSONObject ?: return null
        }.optDouble(it.last()).toFloat()
    }
}

fun JSONObject.optBoolean(key: String, vararg keypaths: String): Boolean? {
    return (listOf(key) + keypaths).let {
        it.subList(0, it.size - 1).fold(this) { obj, k ->
            obj.opt(k) as? JSONObject ?: return null
        }.optBoolean(it.last())
    }
}

fun JSONObject.optObject(key: String, vararg keypaths: String): JSONObject? {
    return (listOf(key) + keypaths).let {
        it.subList(0, it.size - 1).fold(this) { obj, k ->
            obj.opt(k) as? JSONObject ?: return null
        }.optJSONObject(it.last())
    }
}
