/*
 * Parses a string into a URL, and on failure logs the exception and returns null instead of
 * throwing.
 */
package com.jaltabex.tk.kernel.jvm

import java.net.URL

fun urlOf(url: String): URL? {
    return try {
        URL(url)
    } catch (e: Exception) {
        null.also {
            Logger.warn("jvm", e)
        }
    }
}
