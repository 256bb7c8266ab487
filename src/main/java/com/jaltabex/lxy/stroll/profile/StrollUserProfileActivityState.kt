/*
 * Suspends while collecting view model state and passes each emitted state to updateUI.
 */
package com.jaltabex.lxy.stroll.profile

internal suspend fun StrollUserProfileActivity.collectState() {
    viewModel.state.collect { state ->
        updateUI(state)
    }
}
