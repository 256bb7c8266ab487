/*
 * Screen states for a fans list: loading, loaded follow items with a more-pages flag, or an error.
 */
package com.jaltabex.lxy.stroll.account

sealed class FansUiState {
    data object Loading : FansUiState()
    data class Success(val items: List<FollowItem>, val hasMore: Boolean = false) : FansUiState()
    data class Error(val message: String) : FansUiState()
}
