package com.jaltabex.lxy.stroll.profile

import com.jaltabex.lxy.stroll.profile.model.StrollPostGridItem

/**
 * The profile's post grid: loaded posts, paging and the first-page error.
 */
data class ProfilePostsState(
    val isOwner: Boolean = false,
    val posts: List<StrollPostGridItem> = emptyList(),
    val isLoading: Boolean = false,
    val hasMore: Boolean = true,
    val errorMessage: String? = null
)
