package com.jaltabex.lxy.ai.benpkg

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.BenPkgAlbumRes
import unnamed.ImageLoader2

/**
 * One resource of a benefit-pack album in the grid: its cover, and the play mark for videos
 * (type 2). Taps report the resource of the latest update.
 */
class BenPkgAlbumResViewHolder(
    itemView: View,
    private val onItemClick: (BenPkgAlbumRes) -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        const val MEDIA_ITEM_TYPE_PHOTO = 1
        const val MEDIA_ITEM_TYPE_VIDEO = 2
    }

    private val poster: ImageView = itemView.findViewById(R.id.poster)
    private val playBtn: View? = itemView.findViewById(R.id.play_btn)

    fun update(item: BenPkgAlbumRes) {
        ImageLoader2.with(itemView.context)
            .load(item.coverUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(poster)
        playBtn?.visibility = if (item.type == MEDIA_ITEM_TYPE_VIDEO) View.VISIBLE else View.GONE
        itemView.setOnClickListener { onItemClick(item) }
    }
}
