/*
 * Converts an enum to and from a single JSON primitive through two reflected methods. Reading
 * picks a JsonReader getter from the parameter type of the static fnd method and passes the value
 * it reads to fnd. Writing calls the no-argument fto method on the enum and emits its result. The
 * Gson_Core factory builds this adapter only after checking both methods.
 */
package com.jaltabex.tk.kernel.jvm.json

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Method

internal class FromValueTypeAdapter(
    private val fto: Method,
    private val typ: Class<*>,
    private val fnd: Method,
    private val clazz: Class<*>
) : TypeAdapter<Any>() {

    /**
     * A JSON null reads as null without calling fnd. Otherwise the token is read with the getter
     * that matches typ and then narrowed, so for a Short parameter the value 70000 becomes 4464.
     */
    override fun read(`in`: JsonReader): Any? = if (`in`.peek() == JsonToken.NULL) {
        `in`.nextNull()
        null
    } else when (typ) {
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> fnd.invoke(null, `in`.nextInt())
        Short::class.javaPrimitiveType, Short::class.javaObjectType -> fnd.invoke(null, `in`.nextInt().toShort())
        Byte::class.javaPrimitiveType, Byte::class.javaObjectType -> fnd.invoke(null, `in`.nextInt().toByte())
        // single() throws unless the string is exactly one character long.
        Char::class.javaPrimitiveType -> fnd.invoke(null, `in`.nextString().single())
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> fnd.invoke(null, `in`.nextDouble().toFloat())
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> fnd.invoke(null, `in`.nextDouble())
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> fnd.invoke(null, `in`.nextLong())
        Boolean::class.javaPrimitiveType -> fnd.invoke(null, `in`.nextBoolean())
        String::class.java -> fnd.invoke(null, `in`.nextString())
        else -> throw IllegalAccessException("$clazz: json-enum遇到不支持的json数据")
    }

    override fun write(out: JsonWriter, value: Any?) {
        // A null enum is written as JSON null. A Number, Boolean or String result from
        // toValue is written as is; any other result is written as JSON null.
        if (value == null) out.nullValue()
        else fto.invoke(value).also {
            when (it) {
                is Number -> out.value(it)
                is Boolean -> out.value(it)
                is String -> out.value(it)
                else -> out.nullValue()
            }
        }
    }

}
