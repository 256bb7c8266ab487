package com.jaltabex.tk.kernel.jvm.json

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.jaltabex.tk.kernel.jvm.Logger

class TypeAsString<T>(private val clazz: Class<T>,
                      private val toString: (T) -> String,
                      private val fromString: (String) -> T) : TypeAdapter<T>() {

    override fun write(out: JsonWriter, value: T?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(toString(value))
        }
    }

    override fun read(input: JsonReader): T {
        if (input.peek() == JsonToken.NULL) {
            input.nextNull()
            @Suppress("UNCHECKED_CAST")
            return null as T
        }
        // nextString also returns numbers as text; a boolean or object token throws, is
        // logged and skipped.
        val s = try {
            input.nextString()
        } catch (e: Exception) {
            Logger.error("jvm|json", e)
            input.skipValue()
            null
        }
        // Unreadable values fall back to a default-constructed instance
        return if (s == null) {
            clazz.newInstance()
        } else {
            // Exceptions from fromString are not caught here and propagate.
            fromString(s)
        }
    }
}
