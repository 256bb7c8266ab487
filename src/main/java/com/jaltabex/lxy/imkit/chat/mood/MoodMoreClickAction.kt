/*
 * Click handler for the more button: opens the bottom sheet, then records the click event through
 * the app monitor.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.runtime.MutableState

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId

internal class MoodMoreClickAction(
    private val showSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowSheet(showSheet, true)
        appManager.monitor.event.onClick(EventId.KX_MOOD_MOREACTION_CLICK)
    }
}
