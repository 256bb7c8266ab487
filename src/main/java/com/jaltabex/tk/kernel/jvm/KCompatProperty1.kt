/*
 * Works out at construction how a property may be read, and get() then reads it directly when it
 * is public, or through a found getter otherwise. A private property counts as PUBLIC when it has
 * a Java getter or a member function named get plus its capitalized name.
 */
package com.jaltabex.tk.kernel.jvm

import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty1
import kotlin.reflect.KVisibility
import kotlin.reflect.full.memberFunctions
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.kotlinFunction

/**
 * Wraps a property so that a private property can still be read
 * through a matching public getter, if one exists.
 */
class KCompatProperty1<T : Any, V>(private val clazz: KClass<*>, property: KProperty1<T, V?>) {

    private val property: KProperty1<T, V?>
    private var _getter: KFunction<*>? = null
    private var _visibility: KVisibility?

    init {
        this.property = property
        if (property.visibility == KVisibility.PRIVATE) {
            if (property.javaGetter == null) {
                // For a property named count this looks for getCount; the first member function
                // with that name wins, whatever its parameters.
                val toSearch = "get${property.name.capitalize()}"
                _getter = clazz.memberFunctions.find { it.name == toSearch }
                if (_getter != null) {
                    _visibility = KVisibility.PUBLIC
                } else {
                    _visibility = KVisibility.PRIVATE
                }
            } else {
                _getter = property.javaGetter!!.kotlinFunction
                _visibility = KVisibility.PUBLIC
            }
        } else {
            // Non-private properties keep their own visibility, such as PROTECTED or INTERNAL, and
            // no getter is looked up for them.
            _visibility = property.visibility
        }
    }

    val visibility: KVisibility?
        get() = _visibility

    val name: String
        get() = property.name

    @Throws(IllegalAccessException::class)
    fun get(obj: T): V {
        val data: V?
        if (property.visibility == KVisibility.PUBLIC) {
            data = property.get(obj)
        } else {
            // Non-public, non-private properties are rejected here, because their visibility was
            // copied unchanged in init.
            if (visibility != KVisibility.PUBLIC) throw IllegalAccessException()
            if (_getter == null) throw IllegalAccessException()
            data = _getter!!.call(obj) as V
        }
        return data as V
    }
}
