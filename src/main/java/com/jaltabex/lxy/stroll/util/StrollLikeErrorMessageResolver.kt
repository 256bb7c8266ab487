package com.jaltabex.lxy.stroll.util

import com.jaltabex.tk.kernel.jvm.CodesException

/**
 * The toast text for a failed like/favour/follow style request.
 */
object StrollLikeErrorMessageResolver {

    /**
     * Uses the error's message first, then the CodesException original message, and then the
     * fallback. A null error or blank strings give the fallback.
     */
    fun resolve(throwable: Throwable?, fallbackMessage: String): String {
        if (throwable == null) {
            return fallbackMessage
        }
        return throwable.message?.takeIf { it.isNotBlank() }
            ?: (throwable as? CodesException)?.originalMessage?.takeIf { it.isNotBlank() }
            ?: fallbackMessage
    }
}
