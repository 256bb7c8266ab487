/*
 * Converts Kotlin objects into org.json values by reflection. load is the recursive core: numbers,
 * booleans and strings pass through, maps become JSONObject, sets and lists become JSONArray, and
 * any other object becomes a JSONObject of its public properties. The two fillBy extensions feed
 * an existing JSONObject or JSONArray through load.
 */
package com.jaltabex.tk.kernel.core.org_json

import com.jaltabex.tk.kernel.jvm.KCompatProperty1
import kotlin.reflect.KProperty1
import kotlin.reflect.KVisibility
import kotlin.reflect.full.memberProperties
import org.json.JSONArray
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
fun JSONObject.fillBy(obj: Any) {
    (obj::class.memberProperties as Collection<KProperty1<Any, *>>)
        .filter {
            it.visibility == KVisibility.PUBLIC
        }.forEach {
            // A property whose value is null, or whose value loads to null, is left out rather
            // than stored.
            load(it.get(obj))?.let { ext -> put(it.name, ext) }
        }
}

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
fun load(obj: Any?): Any? {
    obj ?: return null
    return when (obj) {
        is Number -> {
            obj
        }
        is Boolean -> {
            obj
        }
        is String -> {
            obj
        }
        is Map<*, *> -> {
            (obj as Map<*, Any?>).let { source ->
                JSONObject() as JSONObject to source
            }.let { (tgt, src) ->
                src.forEach { (K, V) ->
                    //注意Js不支持非字符串类型的key,也不支持null的V值
                    if (V != null) {
                        // Keys go through toString, so a map keyed by both 1 and "1" keeps only
                        // whichever is put last.
                        tgt.put(K.toString(), load(V))
                    }
                }
                tgt
            }
        }
        is Set<*>, is List<*> -> {
            (obj as Iterable<Any?>) .let { source ->
                JSONArray() as JSONArray to source
            }.let { (tgt, src) ->
                src.forEach {
                    tgt.put(load(it))
                }
                tgt
            }
        }
        else -> {
            // Other Collection types, arrays and plain objects land here and are read through
            // their public properties.
            obj::class.memberProperties.map {
                // Properties are wrapped in KCompatProperty1 before the visibility check and the
                // get.
                KCompatProperty1(obj::class, it)
            }.let { properties ->
                val publicProperties = ArrayList<KCompatProperty1<out Any, *>>()
                for (property in properties) {
                    if ((property).visibility == KVisibility.PUBLIC) {
                        publicProperties.add(property)
                    }
                }
                publicProperties as List<KProperty1<Any, Any>>
            }.let { source ->
                JSONObject() as JSONObject to source
            }.let { (tgt, src) ->
                src.forEach {
                    val v = it.get(obj)
                    if (v != null) {
                        tgt.put(it.name, load(v))
                    }
                }
                tgt
            }
        }
    }
}

fun JSONArray.fillBy(arr: Collection<*>) {
    arr.forEach {
        put(load(it))
    }
}
