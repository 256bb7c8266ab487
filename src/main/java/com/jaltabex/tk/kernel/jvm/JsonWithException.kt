/*
 * An AJson singleton whose handler logs each error, then rethrows it; init installs __JSON_IMP.
 */
package com.jaltabex.tk.kernel.jvm

object JsonWithException : AJson({
    Logger.error(it)
    throw it
}) {
    init {
        AJson.imp = __JSON_IMP
    }
}
