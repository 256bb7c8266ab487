/*
 * States of the follows list: loading, loaded items with a more-pages flag, or an error message.
 */
package com.jaltabex.lxy.stroll.account

sealed class MyFollowsUiState {
    data object Loading : MyFollowsUiState()
    data class Success(
        val items: List<FollowItem>,
        val hasMore: Boolean = false
    ) : MyFollowsUiState()

    data class Error(val message: String) : MyFollowsUiState()
}
