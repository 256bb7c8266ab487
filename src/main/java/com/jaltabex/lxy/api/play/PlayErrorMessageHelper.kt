package com.jaltabex.lxy.api.play

object PlayErrorMessageHelper {
    /**
     * Returns the trimmed error message, or [fallbackMessage] when it is missing or blank.
     */
    fun resolve(error: Throwable?, fallbackMessage: String = ""): String {
        // A whitespace-only message trims to "" and takes the fallback; " timeout " gives
        // "timeout".
        return error?.message?.trim().orEmpty().ifEmpty { fallbackMessage }
    }
}
