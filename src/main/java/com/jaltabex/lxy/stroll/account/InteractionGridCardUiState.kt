/*
 * Flags choosing which counters a grid card shows; the adapter reads only showLikeCount.
 */
package com.jaltabex.lxy.stroll.account

data class InteractionGridCardUiState(
    val showLikeCount: Boolean,
    val showExposeCount: Boolean
)
