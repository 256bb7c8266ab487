/*
 * Implements IJson over one Gson instance shared by every GsonImp. It is built on first use with
 * HTML escaping off, the enum adapters from registerCoreTypes, the Joda adapters and the exclusion
 * rules from ignoreUnsupports. Each parse overload hands its input to fromJson: files are read as
 * UTF-8, and Map or Collection input is first turned into a JSON tree. stringify can also merge
 * several objects into one JSON object.
 */
package com.jaltabex.tk.kernel.jvm.json

import com.google.gson.GsonBuilder
import com.jaltabex.tk.kernel.jvm.IJson
import java.io.File
import java.io.InputStreamReader
import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.text.Charsets

const val TAG = "jvm|json"

class GsonImp : IJson {

    companion object {

        /**
         * The default lazy mode is synchronized, so concurrent first calls still build only one
         * Gson.
         */
        private val gson by lazy {
            GsonBuilder()
                .disableHtmlEscaping()
                .registerCoreTypes()
                .registerJodaTypes()
                .ignoreUnsupports()
                .create()
        }
    }

    override fun <T> parse(str: String, clz: Class<T>): T =
        gson.fromJson(str, clz)

    override fun stringify(obj: Any?, vararg objs: Any?): String = if (objs.isEmpty()) {
        gson.toJson(obj)
    } else {
        // 如果传入了更多的数据
        // 1. objs 中所有的对象必须能序列化为json对象
        // 2. 且 obj及objs 中定义的泛型对象不能是数组
        // 3. 当存在多个objs时，后者将覆盖前者的字段，当然这个逻辑仅会发生在最外层的key中
        val rootJson = gson.toJsonTree(obj).asJsonObject
        // Null entries are skipped. asJsonObject throws IllegalStateException if obj or any entry
        // serializes to an array or a primitive.
        objs.filterNotNull().forEach {
            val json = gson.toJsonTree(it).asJsonObject
            // Example: obj {a:1,b:2} with objs {b:3} and {c:4} gives {a:1,b:3,c:4}, because add
            // replaces an existing key.
            json.keySet().forEach { k ->
                rootJson.add(k, json[k])
            }
        }
        gson.toJson(rootJson)
    }

    override fun <T : Any> parse(str: String, clz: KClass<T>): T = gson.fromJson(str, clz.java)

    override fun <T : Any> parse(str: String, type: Type): T = gson.fromJson(str, type)

    override fun <T> parse(file: File, clz: Class<T>): T {
        // use closes the reader, and with it the file stream, even when fromJson throws.
        return InputStreamReader(file.inputStream(), Charsets.UTF_8).use { gson.fromJson(it, clz) }
    }

    override fun <T : Any> parse(file: File, clz: KClass<T>): T {
        return InputStreamReader(file.inputStream(), Charsets.UTF_8).use { gson.fromJson(it, clz.java) }
    }

    override fun <T : Any> parse(file: File, type: Type): T {
        return InputStreamReader(file.inputStream(), Charsets.UTF_8).use { gson.fromJson<T>(it, type) }
    }

    override fun <T : Any> parse(data: Map<*, *>, clz: KClass<T>): T {
        // The map is bound through a JsonObject tree, so there is no round trip through a string.
        // asJsonObject throws if the map does not serialize as an object.
        val tree = gson.toJsonTree(data).asJsonObject
        return gson.fromJson(tree, clz.java)
    }

    override fun <T : Any> parse(data: Map<*, *>, type: Type): T {
        val tree = gson.toJsonTree(data).asJsonObject
        return gson.fromJson(tree, type)
    }

    override fun <T : Any> parse(data: Collection<*>, type: Type): T {
        // 集合序列化后为json数组
        val tree = gson.toJsonTree(data)
        return gson.fromJson(tree, type)
    }

    override fun <T : Any> parse(data: Collection<*>, clz: KClass<T>): T {
        val tree = gson.toJsonTree(data)
        return gson.fromJson(tree, clz.java)
    }
}
