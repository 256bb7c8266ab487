/*
 * Builds an exception whose message is assembled from a list of text entries. The constructors
 * seed that list with the code's notifyMessage or a given override, and the chainable calls uid,
 * data and add each append entries and return the same instance. The message property joins all
 * entries with single spaces, so CodesException(code, "load failed").uid(7).data("k", 1) reports
 * "load failed uid:7 k:1". The tag and originalMessage fields travel with the exception but never
 * enter the message.
 */
package com.jaltabex.tk.kernel.jvm

class CodesException : Exception {

    var tag: Any? = null
    /**
     * Stays Codes.FAILED when the no-argument constructor is used, and that constructor also
     * leaves the entry list empty.
     */
    var code: Codes = Codes.FAILED
    private val mutableMessages: MutableList<String> = mutableListOf()
    var originalMessage: String? = null

    constructor() : super() {

    }

    constructor(code: Codes) : super() {
        this.code = code
        mutableMessages.add(code.notifyMessage)
    }

    constructor(code: Codes, notifyMessage: String?) : super() {
        this.code = code
        // A null notifyMessage falls back to the code's own notifyMessage.
        mutableMessages.add(notifyMessage ?: code.notifyMessage)
    }

    constructor(code: Codes, notifyMessage: String?, originalMessage: String?) : super() {
        this.code = code
        mutableMessages.add(notifyMessage ?: code.notifyMessage)
        this.originalMessage = originalMessage
    }

    fun tag(tag: Any?): CodesException {
        this.tag = tag
        return this
    }

    /**
     * A null uid adds nothing; any other uid adds "uid:" followed by its string form.
     */
    fun <T: Any> uid(uid: T?): CodesException {
        if (null != uid) {
            mutableMessages.add("uid:$uid")
        }
        return this
    }

    fun <T> data(obj: T?): CodesException {
        if (obj == null) {
            return this
        }
        // Boxed primitives such as Int or Boolean report a primitive type here and are added by
        // their string form, as are strings and any Number.
        if (obj::class.javaPrimitiveType != null) {
            mutableMessages.add("$obj")
            return this
        } else {
            val c = obj::class.java
            if (c == String::class.java || Number::class.java.isAssignableFrom(c)) {
                mutableMessages.add("$obj")
                return this
            }
        }
        // Other objects are described through their getters, one "name:value" entry per field
        for (field in Reflect.AllDeclaredFields(obj::class.java)) {
            val name = field.name
            try {
                // The getter name is formed by upper-casing the first letter, so a field named
                // count is read through getCount; a field without such a public getter throws and
                // is skipped silently.
                var Name = name
                if (name.isNotEmpty()) {
                    val h = name[0].toString()
                    Name = "${h.uppercase()}${name.substring(1)}"
                }
                val v = obj::class.java.getMethod("get$Name").invoke(obj)
                mutableMessages.add("$name:$v")
            } catch (_: Exception) {
            }
        }
        return this
    }

    fun <T : Any> data(lst: List<T>?): CodesException {
        if (null != lst) {
            for (o in lst) {
                mutableMessages.add("$o")
            }
        }
        return this
    }

    fun <K : Any, V : Any> data(mp: Map<K, V>?): CodesException {
        if (null != mp) {
            for ((k, v) in mp) {
                mutableMessages.add("$k:$v")
            }
        }
        return this
    }

    fun <K : Any, V : Any> data(key: K, v: V): CodesException {
        mutableMessages.add("$key:$v")
        return this
    }

    fun add(msg: String): CodesException {
        mutableMessages.add(msg)
        return this
    }

    override val message: String
        get() = mutableMessages.joinToString(" ")

    companion object {
        // Fixed serialization identifier for this exception class.
        private const val serialVersionUID = 429604104252983632L
    }
}
