package com.jaltabex.tk.kernel.jvm

/**
 * An AJson singleton whose handler only logs a warning under TAG and does not rethrow.
 */
object JsonWithLog : AJson({
    Logger.warn(TAG, it)
}) {
    init {
        AJson.imp = __JSON_IMP
    }
}
