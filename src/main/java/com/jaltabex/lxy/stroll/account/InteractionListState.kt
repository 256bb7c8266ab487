/*
 * Represents an interaction list as exactly one of three states: loading, loaded items with a
 * hasMore flag that defaults to false, or an error message.
 */
package com.jaltabex.lxy.stroll.account

sealed class InteractionListState {
    data object Loading : InteractionListState()
    data class Success(
        val items: List<InteractionItem>,
        val hasMore: Boolean = false,
    ) : InteractionListState()
    data class Error(val message: String) : InteractionListState()
}
