/*
 * Binds one album resource to a pager cell: it loads the cover into the poster with a cross-fade
 * and passes taps on to the adapter's callback.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.arc.fast.view.rounded.RoundedImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbumRes
import unnamed.ImageLoader2

class MiyouSphereAlbumPagerViewHolder(
    itemView: View,
    private val onItemClick: (MiyouAlbumRes) -> Unit
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once, on first use, instead of on every bind.
     */
    private val poster: RoundedImageView by lazy { itemView.findViewById(R.id.poster) }

    fun bind(item: MiyouAlbumRes) {
        ImageLoader2.with(itemView.context)
            .load(item.coverUrl)
            .transition(
                DrawableTransitionOptions.withCrossFade()
            )
            .into(poster)

        // Replaced on every bind, so a recycled view reports the item it currently shows.
        itemView.setOnClickListener {
            onItemClick(item)
        }
    }
}
