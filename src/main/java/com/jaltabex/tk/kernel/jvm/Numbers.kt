@file:JvmName("NumbersKt")

package com.jaltabex.tk.kernel.jvm

import java.util.Enumeration
import java.util.Vector

/**
 * The number itself when it is above zero, else null.
 */
fun <T : Number> positiveOrNull(v: T): T? = if (v.toDouble() > 0) v else null

@JvmName("positiveOrNullOf")
fun <T : Number> T.positiveOrNull(): T? = positiveOrNull(this)

/**
 * Sets the bits of mask.
 */
fun Int.setMask(mask: Int): Int = this or mask

fun Int.clearMask(mask: Int): Int = this and mask.inv()

fun <T> Enumeration<T>.toVector(): Vector<T> {
    val v = Vector<T>()
    while (hasMoreElements()) {
        v.add(nextElement())
    }
    return v
}

fun <T> anyOf(vararg v: T): AnyOf<T> {
    // Duplicate values collapse because they are stored in a set.
    return AnyOf(v.toSet())
}
