/*
 * Picks the message shown for a failed comment post. It uses the throwable's message first, then a
 * CodesException's originalMessage, then the fallback, and treats a blank value as missing.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.tk.kernel.jvm.CodesException

object StrollCommentPostErrorMessageResolver {

    fun resolve(error: Throwable, fallbackMessage: String): String {
        return error.message?.takeIf { it.isNotBlank() }
            ?: (error as? CodesException)?.originalMessage?.takeIf { it.isNotBlank() }
            ?: fallbackMessage
    }
}
