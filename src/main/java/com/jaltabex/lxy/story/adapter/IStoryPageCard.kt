/*
 * Extends the player preload and player item interfaces with an id, an optional poster and an item
 * type taken from the codes below.
 */
package com.jaltabex.lxy.story.adapter

import com.jaltabex.lxy.player.imp.IPlayerItem
import com.jaltabex.lxy.player.imp.IPlayerPreload

interface IStoryPageCard : IPlayerPreload, IPlayerItem {

    companion object {
        const val ITEM_TYPE_IMAGE = 1
        const val ITEM_TYPE_VIDEO = 2
        const val ITEM_TYPE_DELETE = 3
        const val ITEM_TYPE_AD = 4
    }

    val id: Long

    val poster: String?

    val itemType: Int

}
