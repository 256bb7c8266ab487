/*
 * Adds reading a Serializable by key, also through brackets; reads may throw IOException or
 * ClassNotFoundException.
 */
package com.jaltabex.tk.kernel.jvm

import java.io.IOException
import java.io.Serializable

interface IReadableStorage: IBasicStorage {

    @Throws(IOException::class, ClassNotFoundException::class)
    operator fun get(key: String): Serializable?
}
