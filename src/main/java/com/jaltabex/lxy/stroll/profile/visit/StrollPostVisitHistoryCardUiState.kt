/*
 * Holds which counters a visit history card shows, and the factory always returns the like count
 * shown and the expose count hidden.
 */
package com.jaltabex.lxy.stroll.profile.visit

internal data class StrollPostVisitHistoryCardUiState(
    val showLikeCount: Boolean,
    val showExposeCount: Boolean
)

internal fun createStrollPostVisitHistoryCardUiState(): StrollPostVisitHistoryCardUiState {
    return StrollPostVisitHistoryCardUiState(
        showLikeCount = true,
        showExposeCount = false
    )
}
