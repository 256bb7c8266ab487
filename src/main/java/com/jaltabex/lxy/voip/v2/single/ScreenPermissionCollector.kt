/*
 * Clears the activity's swapScreenClickNoPermission flag on every value and finishes the activity
 * only when the value is true.
 */
package com.jaltabex.lxy.voip.v2.single

import kotlinx.coroutines.flow.FlowCollector

private class ScreenPermissionCollector(
    private val activity: SingleAudioCallActivity
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.swapScreenClickNoPermission = false
        if (value) {
            activity.finish()
        }
    }
}
