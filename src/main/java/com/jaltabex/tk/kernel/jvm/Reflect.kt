/*
 * Reflection helpers: they test whether a class equals or descends from one of the listed Map or
 * Collection types, temporarily open access to fields and callables, and gather fields up a class
 * hierarchy.
 */
package com.jaltabex.tk.kernel.jvm

import java.lang.reflect.Field
import kotlin.reflect.KCallable
import kotlin.reflect.KClass
import kotlin.reflect.full.isSuperclassOf
import kotlin.reflect.jvm.isAccessible

val GENERIC_COLLECTIONS = listOf(Map::class, Collection::class, java.util.Collections::class)
val LISTLIKE_COLLECTIONS = listOf(Collection::class, java.util.Collections::class)
val MAPLIKE_COLLECTIONS = listOf(Map::class)

inline fun <reified T : Any> IsGenericCollection(): Boolean = GENERIC_COLLECTIONS.any { kc -> T::class == kc || kc.isSuperclassOf(T::class) }
inline fun <reified T : Any> IsListLike(): Boolean = LISTLIKE_COLLECTIONS.any { kc -> T::class == kc || kc.isSuperclassOf(T::class) }
inline fun <reified T : Any> IsMapLike(): Boolean = MAPLIKE_COLLECTIONS.any { kc -> T::class == kc || kc.isSuperclassOf(T::class) }
/**
 * Returns false for a null class instead of passing null to Class.isAssignableFrom.
 */
fun <T : Any> KClass<T>.isAssignableFrom(cls: Class<*>?): Boolean = (cls != null) && this.java.isAssignableFrom(cls)
fun <T : Any> IsGenericCollection(clz: KClass<T>): Boolean = GENERIC_COLLECTIONS.any { kc -> clz == kc || kc.isSuperclassOf(clz) }
fun <T : Any> IsListLike(clz: KClass<T>): Boolean = LISTLIKE_COLLECTIONS.any { kc -> clz == kc || kc.isSuperclassOf(clz) }
fun <T : Any> IsMapLike(clz: KClass<T>): Boolean = MAPLIKE_COLLECTIONS.any { kc -> clz == kc || kc.isSuperclassOf(clz) }
/**
 * Holds this Field's monitor while proc runs; an already accessible field is left alone, otherwise
 * access is turned on for proc and turned off after it returns.
 */
fun <T> Field.ensureAccessible(proc: Field.() -> T): T = guard(this) {
	if (isAccessible) proc() else {
		isAccessible = true
		proc().also { isAccessible = false }
	}
}
fun <T> KCallable<*>.ensureAccessible(proc: KCallable<*>.() -> T): T = guard(this) {
	if (isAccessible) proc() else {
		isAccessible = true
		proc().also { isAccessible = false }
	}
}

object Reflect {
	/**
	 * Declared fields of the class and of each superclass, the class's own first.
	 */
	@JvmStatic
	fun AllDeclaredFields(cls: Class<*>): List<Field> {
		val fields = ArrayList<Field>()
		var c: Class<*>? = cls
		// Object's own fields are never added; a null superclass, as for interfaces, also ends the
		// walk.
		while (c != null && c != Any::class.java) {
			fields.addAll(c.declaredFields)
			c = c.superclass
		}
		return fields
	}
}
