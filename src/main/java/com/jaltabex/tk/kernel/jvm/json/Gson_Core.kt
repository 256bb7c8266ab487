/*
 * Registers a Gson type adapter factory that serializes enums through a single primitive value
 * instead of their names. For each enum type Gson asks about, it checks for IValue, a static
 * one-parameter method annotated with FromValue and a no-argument toValue. It then hands both
 * reflected methods to FromValueTypeAdapter. A failed check throws IllegalAccessException, and
 * non-enum types get null so Gson falls back to its other adapters.
 */
package com.jaltabex.tk.kernel.jvm.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.jaltabex.tk.kernel.annotation.FromValue
import com.jaltabex.tk.kernel.jvm.IValue
import java.lang.reflect.Modifier

/**
 * 在GsonBuilder中注册核心类型的序列化支持，核心类型包括
 * 1. json-enum的支持
 */
fun GsonBuilder.registerCoreTypes(): GsonBuilder = apply {
    this.registerTypeAdapterFactory(object : TypeAdapterFactory {
        override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            val clazz = type.rawType
            val isEnum = clazz.isEnum
            return when {
                isEnum -> {
                    if (!IValue::class.java.isAssignableFrom(clazz))
                        throw IllegalAccessException("$clazz: json-enum对象时严格要求enum实现IValue接口")
                    // find takes the first match in declaredMethods, whose order the JVM does not
                    // define.
                    val fnd = clazz.declaredMethods.find { it.getAnnotation(FromValue::class.java) != null }
                        ?: throw IllegalAccessException("$clazz: json-enum对象时严格要求enum中存在一个标注了FromValue的静态转换函数，如果使用kotlin实现请检查是否标注了@JvmStatic")
                    if (fnd.parameterTypes.size != 1)
                        throw IllegalAccessException("$clazz: json-enum对象中标注FromValue的转换函数只能有1个参数")
                    if (!Modifier.isStatic(fnd.modifiers))
                        throw IllegalAccessException("$clazz: json-enum对象中标注FromValue的转换函数必须是Java静态函数，如果使用Kotlin实现请检查是否添加@JvmStatic标注")
                    val typ = fnd.parameterTypes.first()
                    // Kotlin's Boolean::class.java is the primitive boolean class, so primitives,
                    // Number subclasses and String pass this check. A Number type other than the
                    // boxed ones listed in FromValueTypeAdapter.read still fails there when
                    // reading.
                    if (!typ.isPrimitive && !Number::class.java.isAssignableFrom(typ) && typ != Boolean::class.java && typ != String::class.java) {
                        throw IllegalAccessException("$clazz: json-enum对象中标注FromValue的转换函数的入参必须为基础类型")
                    }
                    // toValue is matched by name only, and its return type is not checked.
                    // FromValueTypeAdapter.write emits null for any result that is not a Number,
                    // Boolean or String.
                    val fto = clazz.declaredMethods.find { it.name == "toValue" && it.parameterTypes.isEmpty() }
                        ?: throw IllegalAccessException("$clazz: json-enum对象没有找到合适的toValue函数或FromValue函数和标注的静态函数声明不一致")
                    @Suppress("UNCHECKED_CAST")
                    FromValueTypeAdapter(fto, typ, fnd, clazz) as TypeAdapter<T>
                }
                else -> null
            }
        }
    })
}
