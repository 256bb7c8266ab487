/*
 * Hex and gzip helpers: atob_hex parses pairs of hex digits into bytes, btoa writes bytes back as
 * lowercase hex, and compress gzips a string.
 */
package com.jaltabex.tk.kernel.jvm

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPOutputStream

fun atob_hex(raw: String): ByteArray? {
    return try {
        raw.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    } catch (e: Exception) {
        Logger.warn("jvm", e)
        null
    }
}

fun btoa(str: ByteArray): String {
    // Masking with 0xff turns a negative byte such as -1 into "ff" rather than a sign-extended
    // value.
    return str.joinToString("") { "%02x".format(it.toInt() and 0xff) }
}

@Throws(IOException::class)
fun compress(inp: String): ByteArray {
    val obj = ByteArrayOutputStream()
    val gzip = GZIPOutputStream(obj)
    gzip.write(inp.toByteArray())
    // Closing finishes the gzip stream and writes its trailer, so obj is read only after this.
    gzip.close()
    return obj.toByteArray()
}
