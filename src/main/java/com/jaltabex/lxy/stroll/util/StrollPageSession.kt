/*
 * Holds a page-session token created lazily from CurrentTime.millis and kept until reset.
 */
package com.jaltabex.lxy.stroll.util

import com.jaltabex.tk.kernel.jvm.CurrentTime

object StrollPageSession {
    private var _pageSession: String? = null
    val pageSession: String
        get() {
            if (_pageSession.isNullOrEmpty()) {
                _pageSession = CurrentTime.millis.toString()
            }
            return _pageSession ?: ""
        }

    /**
     * An empty value makes the next read regenerate the token.
     */
    fun resetPageSession() {
        _pageSession = ""
    }
}
