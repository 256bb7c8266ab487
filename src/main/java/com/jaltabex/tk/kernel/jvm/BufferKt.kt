/*
 * Writes a string char by char; with ignorePosition the cursor returns to its start.
 */
@file:JvmName("BufferKt")

package com.jaltabex.tk.kernel.jvm

fun Buffer<Char, CharBuffer>.write(str: String, ignorePosition: Boolean = false) {
    val start = position
    for (i in 0 until str.length) {
        write(str[i])
    }
    if (ignorePosition) {
        position = start
    }
}
