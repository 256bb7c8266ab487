/*
 * Sealed set of profile setup states: idle, two loading variants, three result markers and an
 * error carrying a code and message.
 */
package com.jaltabex.lxy.userkit.login.vm

import com.jaltabex.tk.kernel.jvm.Codes

sealed class InitProfileState {
    data object Idle : InitProfileState()
    data object Loading : InitProfileState()

    data object simpleLoading : InitProfileState()
    data object NickComplete : InitProfileState()
    data object PortraitComplete : InitProfileState()
    data object DefaultList : InitProfileState()

    data class Error(val code: Codes, val message: String) : InitProfileState()
}
