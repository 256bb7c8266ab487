/*
 * Receives an artwork item's like, same and tap actions; taps also pass the cover view.
 */
package com.jaltabex.lxy.ai.agents.artwork

import android.view.View
import com.jaltabex.lxy.ai.agents.artwork.item.IArtworkItem

interface IArtworkItemClickListener {

    fun onItemLikeClick(item: IArtworkItem)

    fun onItemSameClick(item: IArtworkItem)

    fun onItemClick(item: IArtworkItem, cover: View)
}
