/*
 * Copies every map entry into the JSONObject, overwriting any existing keys.
 */
@file:JvmName("OrgJsonImpKt")

package com.jaltabex.tk.kernel.core.org_json

import org.json.JSONObject

fun JSONObject.putAll(tgt: Map<String, Any>) {
    tgt.forEach { (key, value) -> put(key, value) }
}
