package com.jaltabex.lxy.stroll.viewmodel

import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.model.StrollItem

/**
 * Puts a just-published post at the top of a feed's posts.
 */
object StrollPublishedPostInserter {

    /**
     * The post goes right before the first post in the list, so items above the posts (guide
     * entry, banners) stay where they are; with no posts it goes to the end. An earlier copy of the
     * same post id is dropped, so the post appears once.
     */
    fun insertAtTop(feedItems: List<StrollItem>, postItem: PostItem): List<StrollItem> {
        val withoutSame = feedItems.filterNot { it is PostItem && it.id == postItem.id }
        val index = withoutSame.indexOfFirst { it is PostItem }
        val result = withoutSame.toMutableList()
        if (index < 0) {
            result.add(postItem)
        } else {
            result.add(index, postItem)
        }
        return result
    }
}
