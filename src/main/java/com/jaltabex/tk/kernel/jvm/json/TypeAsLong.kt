/*
 * Gson adapter that stores a value as a JSON number, converting it with the toLong and fromLong
 * lambdas. A JSON null token makes nextLong throw, so it is logged and read back as null.
 */
package com.jaltabex.tk.kernel.jvm.json

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.jaltabex.tk.kernel.jvm.Logger

class TypeAsLong<T>(private val clazz: Class<T>,
                    private val toLong: (T) -> Long,
                    private val fromLong: (Long) -> T) : TypeAdapter<T>() {

    override fun write(out: JsonWriter, value: T?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(toLong(value))
        }
    }

    override fun read(input: JsonReader): T {
        val l = try {
            input.nextLong()
        } catch (e: Exception) {
            Logger.error("jvm|json", e)
            // skipValue consumes the token that could not be read, so the reader is positioned at
            // the next value.
            input.skipValue()
            null
        }
        // Unreadable values fall back to null, matching how write stores a null
        return if (l == null) {
            @Suppress("UNCHECKED_CAST")
            (null as T)
        } else {
            fromLong(l)
        }
    }
}
