/*
 * Turns a byte array into lowercase hex text, two digits per byte.
 */
package com.jaltabex.tk.kernel.jvm

internal const val BUFFER_SIZE = 1024 * 1024

fun ByteArray.toHexString(): String {
    return joinToString("") { "%02x".format(it) }
}
