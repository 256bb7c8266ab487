/*
 * Declares an IJson implementation with stringify over one or more values and parse overloads that
 * take a string, file, map or collection plus a target given as Type, KClass or Class.
 */
package com.jaltabex.tk.kernel.core.org_json

import com.jaltabex.tk.kernel.jvm.IJson
import java.io.File
import java.lang.reflect.Type
import kotlin.reflect.KClass

class OrgJsonImp : IJson {
    /**
     * Takes a first value plus any number of further ones as a vararg.
     */
    override fun stringify(obj: Any?, vararg objs: Any?): String {
        TODO("Not yet implemented")
    }

    override fun <T : Any> parse(data: Collection<*>, type: Type): T {
        TODO("Not yet implemented")
    }

    override fun <T : Any> parse(data: Collection<*>, clz: KClass<T>): T {
        TODO("Not yet implemented")
    }

    override fun <T : Any> parse(data: Map<*, *>, type: Type): T {
        TODO("Not yet implemented")
    }

    override fun <T : Any> parse(data: Map<*, *>, clz: KClass<T>): T {
        TODO("Not yet implemented")
    }

    override fun <T : Any> parse(file: File, type: Type): T {
        TODO("Not yet implemented")
    }

    /**
     * Only file and string input have a java.lang.Class overload, and these leave T unbounded,
     * unlike the KClass and Type forms.
     */
    override fun <T> parse(file: File, clz: Class<T>): T {
        TODO("Not yet implemented")
    }

    override fun <T : Any> parse(file: File, clz: KClass<T>): T {
        TODO("Not yet implemented")
    }

    override fun <T : Any> parse(str: String, type: Type): T {
        TODO("Not yet implemented")
    }

    override fun <T : Any> parse(str: String, clz: KClass<T>): T {
        TODO("Not yet implemented")
    }

    override fun <T> parse(str: String, clz: Class<T>): T {
        TODO("Not yet implemented")
    }
}
