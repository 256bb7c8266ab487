/*
 * Binds one album resource to a grid cell: it loads the cover with a cross-fade, shows the play
 * button only for videos and sends taps to the constructor's callback.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.arc.fast.view.rounded.RoundedImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbumRes
import unnamed.ImageLoader2

class MiyouSphereAlbumResViewHolder(
    itemView: View,
    private val onItemClick: (MiyouAlbumRes) -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        const val MEDIA_ITEM_TYPE_VIDEO = 2
        const val MEDIA_ITEM_TYPE_PHOTO = 1
    }

    private val poster: RoundedImageView = itemView.findViewById(R.id.poster)
    private val playBtn: AppCompatImageView = itemView.findViewById(R.id.play_btn)

    fun bind(item: MiyouAlbumRes) {
        ImageLoader2.with(itemView.context)
            .load(item.coverUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(poster)
        // Visibility is set both ways on every bind because a recycled holder keeps the previous
        // item's state; only type 2 shows the button.
        playBtn.visibility = if (item.type == MEDIA_ITEM_TYPE_VIDEO) View.VISIBLE else View.GONE
        // The listener captures the current item and is replaced on each bind.
        itemView.setOnClickListener { onItemClick(item) }
    }
}
