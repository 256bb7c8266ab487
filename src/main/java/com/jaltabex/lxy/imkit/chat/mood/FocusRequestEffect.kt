/*
 * Suspend lambda that moves focus to the given requester, then asks the software keyboard to
 * appear; the scope argument goes unused.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

import kotlinx.coroutines.CoroutineScope

internal class FocusRequestEffect(
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        focusRequester.requestFocus()
        // With a null controller only focus moves.
        keyboardController?.show()
    }
}
