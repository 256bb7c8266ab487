/*
 * Screen state for the init-profile flow, which defaults to step 0 of 4.
 */
package com.jaltabex.lxy.initprofile

data class InitProfileUiState(
    val currentStep: Int = 0,
    val totalSteps: Int = 4,
    val isLoading: Boolean = false,
    val error: String? = null,
    val isComplete: Boolean = false,
    val isSkipButtonReady: Boolean = false
)
