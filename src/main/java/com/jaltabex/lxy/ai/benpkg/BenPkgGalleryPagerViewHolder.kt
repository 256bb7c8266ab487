package com.jaltabex.lxy.ai.benpkg

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.BenPkgAlbumRes
import unnamed.ImageLoader2

/**
 * One page of the benefit-pack gallery: the resource's cover. Taps report the resource of the
 * latest update.
 */
class BenPkgGalleryPagerViewHolder(
    itemView: View,
    private val onItemClick: (BenPkgAlbumRes) -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    private val poster: ImageView by lazy { itemView.findViewById(R.id.poster) }

    fun update(albumRes: BenPkgAlbumRes) {
        ImageLoader2.with(itemView.context)
            .load(albumRes.coverUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(poster)
        itemView.setOnClickListener { onItemClick(albumRes) }
    }
}
