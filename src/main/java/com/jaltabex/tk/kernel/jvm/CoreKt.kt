/*
 * Gathers small general helpers: null-aware fallbacks and casts, bounds-tolerant substrings and
 * fixed-length splitting, first non-null search over collections and maps, and iteration that
 * flags the first and last items. It also times a block and resumes coroutine continuations while
 * absorbing a resume that throws. The helpers do not depend on one another; Logger receives the
 * null errors, the timings and the skipped resumes.
 */
@file:JvmName("CoreKt")

package com.jaltabex.tk.kernel.jvm

import java.util.NoSuchElementException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlin.math.ceil

/**
 * T is reified, so the type name is printed even when the receiver is null; non-null values are
 * rendered through Json.stringifyOrNull.
 */
inline fun <reified T : Any> T?.debugDescription(): String =
    if (null == this) "${T::class.simpleName}: null"
    else "${T::class.simpleName}: ${Json.stringifyOrNull(this)}"

private fun _dopass() {}

/**
 * Holds the Unit result of the empty function, so pass can stand as a do-nothing expression.
 */
val pass = _dopass()

fun String?.notBlankOr(proc: () -> String): String {
    return if (null == this || this.isBlank()) proc()
    else this
}

/**
 * The message lambda runs only when v is null, and its text is logged as an error before the
 * NullPointerException is thrown.
 */
fun <T> ensureNotNull(v: T?, msg: () -> Any): T = v ?: throw NullPointerException(msg().toString().also { Logger.error("jvm", it) })

fun <R> assign(proc: () -> R): R = proc()

/**
 * Clamps instead of throwing: "hello".safeSubstring(3, 10) gives "lo", and a start at or past the
 * end, or not before endIndex, gives "".
 */
public fun String.safeSubstring(startIndex: Int, endIndex: Int): String {
    return when {
        startIndex >= this.length -> ""
        startIndex >= endIndex -> ""
        endIndex >= this.length -> this.substring(startIndex)
        else -> this.substring(startIndex, endIndex)
    }
}

public fun String.splitByLength(sublen: Int): List<String> {
    val arr: MutableList<String> = mutableListOf()
    // The chunk count is the length divided by sublen, rounded up: "abcdefg" split by 3 gives 3
    // chunks, "abc", "def" and "g", and the last chunk is cut short by safeSubstring.
    val fk = ceil(1.0f * this.length / sublen).toInt()
    for (i in 0 until fk) {
        arr.add(safeSubstring(i * sublen, (i + 1) * sublen))
    }
    return arr
}

/**
 * Stops at the first element whose test result is non-null and returns that result, or null if
 * there is none.
 */
fun <E, R> Collection<E>.findTo(test: (E) -> R?): R? {
    for (e in this) {
        val r = test(e)
        if (null != r) {
            return r
        }
    }
    return null
}

/**
 * Throws NoSuchElementException when no entry transforms to a non-null value.
 */
fun <K, V, R : Any> Map<out K, V>.first(transform: (Map.Entry<K, V>) -> R?): R {
    return firstOrNull(transform)
        ?: throw NoSuchElementException("No element of the map was transformed to a non-null value.")
}

fun <K, V, R> Map<out K, V>.firstOrNull(transform: (Map.Entry<K, V>) -> R?): R? {
    for (entry in this) {
        val r = transform(entry)
        if (null != r) {
            return r
        }
    }
    return null
}

/**
 * @param first 是否为第一个元素
 * @param last 是否为最后一个元素
 * */
fun <T> Collection<T>.forEach(action: (Boolean, Boolean, T) -> Unit) {
    // For three items the flags come out as (true,false), (false,false) and (false,true); a single
    // item gets both flags true.
    var index = 0
    val size = this.size
    for (item in this) {
        index += 1
        val first = index.minus(1) == 0
        val last = index == size
        action(first, last, item)
    }
}

/**
 * Passes the same first and last flags as forEach, plus a zero-based position.
 */
fun <T> Collection<T>.forEachIndexed(action: (Boolean, Boolean, Int, T) -> Unit) {
    var index = 0
    val size = this.size
    for (item in this) {
        index += 1
        val first = index.minus(1) == 0
        val last = index == size
        action(first, last, index.minus(1), item)
    }
}

/**
 * Measures wall-clock milliseconds; if block throws, print is never called.
 */
inline fun <T> measure(print: (Long) -> Unit = { Logger.debug("measure", it) }, block: () -> T): T {
    val start = System.currentTimeMillis()
    val it = block()
    val elapsed = System.currentTimeMillis() - start
    print(elapsed)
    return it
}

@JvmName("nullOr")
inline fun <T, R> T?.nullOr(proc: T.() -> R?): R? {
    return if (null == this) null
    else with(this) { proc() }
}

/**
 * Copies str into the array from fromIndex onward, so fromIndex plus the string length must not
 * exceed the array size.
 */
fun CharArray.fill(str: String?, fromIndex: Int) {
    if (null == str) return
    var i = 0
    for (x in fromIndex.until(fromIndex + str.length)) {
        this[x] = str[i++]
    }
}

/**
 * If resumeWith throws, for example on a second resume, the exception is logged at debug level and
 * false is returned instead of rethrowing.
 */
fun <T> Continuation<T>.resolve(value: T): Boolean {
    return try {
        resumeWith(Result.success(value))
        true
    } catch (e: Exception) {
        Logger.debug("resolve 跳过多次执行的 resume")
        false
    }
}

/**
 * Keeps the last n characters: "abcdef".tail(2) gives "ef", and a string no longer than n is
 * returned whole.
 */
fun String.tail(n: Int): String {
    val begin = if (this.length > n) this.length - n else 0
    return this.substring(begin)
}

fun <T> Continuation<T>.reject(exception: Throwable): Boolean {
    return try {
        resumeWithException(exception)
        true
    } catch (e: Exception) {
        Logger.debug("resolve 跳过多次执行的 resumeWithException")
        false
    }
}

@Suppress("UNCHECKED_CAST")
fun <TO> Any?.cast(): TO? = this as? TO

@Suppress("UNCHECKED_CAST")
infix fun <R> Any.use(proc: (R) -> Unit) {
    proc(this as R)
}

infix fun Boolean.whenTrue(proc: () -> Unit) {
    if (this) {
        proc()
    }
}

/**
 * Duplicate arguments collapse because the values are stored as a set.
 */
fun <T> allOf(vararg v: T): AllOf<T> {
    return AllOf(v.toSet())
}
