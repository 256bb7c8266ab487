/*
 * Provides JSON parsing and stringifying for strings, files, maps and collections, delegating
 * every call to the shared backend `imp`, which must be assigned before any method runs or a
 * lateinit access error is thrown. The reified overloads compare T with the classes in
 * GENERIC_COLLECTIONS, MAPLIKE_COLLECTIONS or LISTLIKE_COLLECTIONS. On a match they pass a
 * TypeToken type so that T's generic arguments reach the backend; otherwise they pass T's class.
 * The OrNull variants return null for null input, and on any Exception they hand it to the `catch`
 * callback and return null.
 */
package com.jaltabex.tk.kernel.jvm

import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.full.isSuperclassOf

/**
 * When `catch` is null, exceptions caught by the OrNull methods are dropped without any report.
 */
abstract class AJson(val `catch`: ((Exception) -> Unit)? = null) {

    companion object {
        /**
         * This one backend is shared by every AJson instance, because it lives in the companion
         * object.
         */
        lateinit var imp: IJson
    }

    fun <T: Any> parse(str: String, clz: Class<T>): T {
        return imp.parse<T>(str, clz)
    }

    fun <T> parse(str: String, typ: Type): T {
        return imp.parse(str, typ)
    }

    /**
     * For map-like targets the data is parsed against the raw Map<*, *> type rather than clz, so
     * the result's element types are whatever imp produces for an untyped map.
     */
    fun <T: Any> parse(data: Map<*, *>, clz: KClass<T>): T {
        return if( IsMapLike(clz) )
            imp.parse(data, object: TypeToken<Map<*, *>>(){}.type)
        else
            imp.parse(data, clz)
    }

    /**
     * This mirrors the map overload: list-like targets are parsed against the raw Collection<*>
     * type instead of clz.
     */
    fun <T: Any> parse(data: Collection<*>, clz: KClass<T>): T {
        return if( IsListLike(clz) )
            imp.parse(data, object: TypeToken<Collection<*>>(){}.type)
        else
            imp.parse(data, clz)
    }

    // Generic collection types keep their type arguments through a TypeToken
    inline fun <reified T: Any> parse(data: Map<*, *>): T {
        // A listed class matches when it equals T or is a supertype of T. Then TypeToken<T> keeps
        // T's full parameterized type, which T::class would lose to erasure.
        MAPLIKE_COLLECTIONS.firstOrNull { it == T::class || it.isSuperclassOf(T::class) }?.let {
            return imp.parse(data, object: TypeToken<T>(){}.type)
        }

        return imp.parse(data, T::class)
    }

    inline fun <reified T: Any> parse(data: Collection<*>): T {
        LISTLIKE_COLLECTIONS.firstOrNull { it == T::class || it.isSuperclassOf(T::class) }?.let {
            return imp.parse(data, object: TypeToken<T>(){}.type)
        }

        return imp.parse(data, T::class)
    }

    inline fun <reified T: Any> parse(str: String): T {
        GENERIC_COLLECTIONS.firstOrNull { it == T::class || it.isSuperclassOf(T::class) }?.let {
            return imp.parse(str, object: TypeToken<T>(){}.type)
        }

        return imp.parse(str, T::class)
    }

    /**
     * The annotation only declares the checked exception for Java callers; the failure itself
     * comes from imp.parse(file, ...).
     */
    @Throws(FileNotFoundException::class)
    inline fun <reified T: Any> parse(file: File): T {
        GENERIC_COLLECTIONS.firstOrNull { it == T::class || it.isSuperclassOf(T::class) }?.let {
            return imp.parse(file, object: TypeToken<T>(){}.type)
        }

        return imp.parse(file, T::class)
    }

    fun stringify(obj: Any?, vararg objs: Any?): String {
        return imp.stringify(obj, *objs)
    }

    /**
     * A null map short-circuits before imp is touched, so imp need not be initialized for that
     * path.
     */
    fun <T: Any> parseOrNull(data: Map<*, *>?, clz: Class<T>): T? {
        if( data == null ) {
            return null
        }
        try {
            return imp.parse(data, clz)
        } catch(e: Exception) {
            `catch`?.invoke(e)
        }

        return null
    }

    fun <T: Any> parseOrNull(data: Map<*, *>?, clz: KClass<T>): T? {
        if( data == null ) {
            return null
        }
        try {
            return imp.parse(data, clz)
        } catch(e: Exception) {
            `catch`?.invoke(e)
        }

        return null
    }

    fun <T: Any> parseOrNull(data: List<*>?, clz: Class<T>): T? {
        if( data == null ) {
            return null
        }
        try {
            return imp.parse(data, clz)
        } catch(e: Exception) {
            `catch`?.invoke(e)
        }

        return null
    }

    fun <T: Any> parseOrNull(data: List<*>?, clz: KClass<T>): T? {
        if( data == null ) {
            return null
        }
        try {
            return imp.parse(data, clz)
        } catch(e: Exception) {
            `catch`?.invoke(e)
        }

        return null
    }

    inline fun <reified T: Any> parseOrNull(file: File?): T? {
        if( file == null ) {
            return null
        }
        try {
            GENERIC_COLLECTIONS.firstOrNull { it == T::class || it.isSuperclassOf(T::class) }?.let {
                return imp.parse(file, object: TypeToken<T>(){}.type)
            }

            // This path passes T::class.java, whereas parse(file) passes T::class, so a different
            // imp overload is selected.
            return imp.parse(file, T::class.java)
        } catch(e: Exception) {
            `catch`?.invoke(e)
        }

        return null
    }

    inline fun <reified T: Any> parseOrNull(str: String?): T? {
        if( str == null ) {
            return null
        }
        try {
            // The collection check sits inside the try block, so failures from the TypeToken path
            // also go to `catch`.
            GENERIC_COLLECTIONS.firstOrNull { it == T::class || it.isSuperclassOf(T::class) }?.let {
                return imp.parse(str, object: TypeToken<T>(){}.type)
            }

            return imp.parse(str, T::class.java)
        } catch(e: Exception) {
            `catch`?.invoke(e)
        }

        return null
    }

    fun <T: Any> parseOrNull(str: String?, clz: Class<T>): T? {
        if( str == null ) {
            return null
        }
        try {
            return imp.parse(str, clz)
        } catch(e: Exception) {
            `catch`?.invoke(e)
        }

        return null
    }

    fun <T: Any> parseOrNull(str: String?, clz: KClass<T>): T? {
        if( str == null ) {
            return null
        }
        try {
            return imp.parse(str, clz)
        } catch(e: Exception) {
            `catch`?.invoke(e)
        }

        return null
    }

    fun <T: Any> parseOrNull(str: String?, typ: Type): T? {
        if( str == null ) {
            return null
        }
        try {
            return imp.parse(str, typ)
        } catch(e: Exception) {
            `catch`?.invoke(e)
        }

        return null
    }

    /**
     * A null obj returns null without calling imp. Only exceptions thrown by imp.stringify reach
     * `catch`.
     */
    fun stringifyOrNull(obj: Any?): String? {

        try {
            if( obj == null ) {
                return null
            }
            return imp.stringify(obj)
        } catch(e: Exception) {
            `catch`?.invoke(e)
        }

        return null
    }
}
