/*
 * Passes each event from the view model's event flow to handleEvent.
 */
package com.jaltabex.lxy.stroll.profile

internal suspend fun StrollUserProfileActivity.collectEvents() {
    viewModel.event.collect { event ->
        handleEvent(event)
    }
}
