/*
 * Adds a reader that drains an input stream completely into a string.
 */
package com.jaltabex.tk.kernel.jvm

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.charset.Charset
import kotlin.io.copyTo

fun InputStream.readText (charset:Charset = Charsets.UTF_8) : String {
    // The buffer starts at available() bytes, but never below 8192.
    val ba = ByteArrayOutputStream(maxOf(8192,available()))
    copyTo(ba)
    return String(ba.toByteArray(),charset)
}
