/*
 * Adds logging and throwing helpers for any Throwable, plus shorthands that build a CodesException
 * from a Codes value through its invoke operator and apply one builder call. debugMessage prefixes
 * the message with the nearest relevant stack frame, as in "[Main.kt:app.Main:run#12] msg", and
 * LogException logs that text as a warning.
 */
@file:JvmName("CodesExceptionKt")

package com.jaltabex.tk.kernel.jvm

fun LogException(e: Throwable) = Logger.warn("jvm", e.debugMessage())

fun <T: Throwable> THROWS(e: T): Nothing = throw e

fun Throwable.debugMessage(): String {
    var msg = this.message ?: ""
    val ee = this.getNearestInvoker()
    if (ee != null) {
        msg = "[${ee.fileName}:${ee.className}:${ee.methodName}#${ee.lineNumber}] $msg"
    }
    return msg
}

fun Throwable.throws(): Throwable {
    LogException(this)
    // Logs first and then throws, so the function never returns despite its Throwable return type.
    THROWS(this)
}

fun Codes.add(msg: String): CodesException = this(msg)

fun Codes.uid(uid: Any?) = this().uid(uid)

fun <K : Any, V : Any> Codes.data(key: K, v: V) = this().data(key, v)

fun <T : Any> Codes.data(lst: List<T>?) = this().data(lst)

fun <K : Any, V : Any> Codes.data(mp: Map<K, V>?) = this().data(mp)

fun <T : Any> Codes.data(obj: T?) = this().data(obj)

fun Throwable.getNearestInvoker(): StackTraceElement? {
    // The throwable's own package is ignored as well, so the chosen frame is the first whose class
    // matches none of these prefixes; if every frame matches, null is returned and the message
    // stays unprefixed.
    val invokeIgnore = listOf(this.javaClass.`package`.name, "com.alibaba", "org.apache", "java", "im.youni.vas.toolkit.core")
    for (e in this.stackTrace) {
        val filtered = invokeIgnore.mapNotNull {
            when {
                e.className.startsWith(it) -> it
                else -> null
            }
        }
        if (filtered.isEmpty()) {
            return e
        }
    }
    return null
}
