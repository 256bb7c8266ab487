/*
 * Holds the state of one immersive page, and each transition returns a copy. Loading and loaded
 * both clear loadFailed, while a failure sets it and clears loading.
 */
package com.jaltabex.lxy.stroll.video.immersive.model

import com.jaltabex.lxy.stroll.model.PostItem

data class StrollVideoImmersivePageItem(
    val postId: String,
    val authorId: String,
    val coverUrl: String = "",
    val postItem: PostItem? = null,
    val isLoading: Boolean = false,
    val loadFailed: Boolean = false,
) {
    fun withLoading(isLoading: Boolean): StrollVideoImmersivePageItem {
        return copy(isLoading = isLoading, loadFailed = false)
    }

    /**
     * A non-blank coverUrl is kept. A blank one is filled from the first type-2 media image, and
     * stays "" if there is none.
     */
    fun withLoaded(postItem: PostItem): StrollVideoImmersivePageItem {
        return copy(
            postItem = postItem,
            isLoading = false,
            loadFailed = false,
            coverUrl = coverUrl.ifBlank {
                postItem.mediaList
                    ?.firstOrNull { it.mediaType == 2 }
                    ?.imageUrl
                    .orEmpty()
            },
        )
    }

    fun withLoadFailed(): StrollVideoImmersivePageItem {
        return copy(isLoading = false, loadFailed = true)
    }
}
