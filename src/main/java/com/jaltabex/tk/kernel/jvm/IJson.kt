/*
 * JSON contract: stringify turns one or more objects into text, and the parse overloads build a
 * typed object from a string, a file, a collection or a map. The target is given as a KClass, a
 * Class or a reflective Type; a Type can carry generic arguments, such as a list of some class.
 * The file overloads declare FileNotFoundException.
 */
package com.jaltabex.tk.kernel.jvm

import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.Type

import kotlin.reflect.KClass

interface IJson {

    fun stringify(obj: Any?, vararg objs: Any?): String

    fun <T : Any> parse(str: String, clz: KClass<T>): T

    fun <T> parse(str: String, clz: Class<T>): T

    @Throws(FileNotFoundException::class)
    fun <T : Any> parse(file: File, clz: KClass<T>): T

    @Throws(FileNotFoundException::class)
    fun <T> parse(file: File, clz: Class<T>): T

    fun <T : Any> parse(str: String, type: Type): T

    @Throws(FileNotFoundException::class)
    fun <T : Any> parse(file: File, type: Type): T

    fun <T : Any> parse(data: Collection<*>, clz: KClass<T>): T

    fun <T : Any> parse(data: Collection<*>, type: Type): T

    fun <T : Any> parse(data: Map<*, *>, clz: KClass<T>): T

    fun <T : Any> parse(data: Map<*, *>, type: Type): T
}
