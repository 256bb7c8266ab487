package com.jaltabex.lxy.ai.benpkg

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.BenPkgAlbum
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.ImageLoader2

/**
 * One benefit-pack album: its cover (blurred and darkened while locked, status 0), name,
 * description, lock mark and "new" badge. Taps report the album of the latest update.
 */
class BenPkgAlbumViewHolder(
    itemView: View,
    private val onItemClick: (BenPkgAlbum) -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    private val poster: ImageView = itemView.findViewById(R.id.poster)
    private val title: TextView = itemView.findViewById(R.id.album_title)
    private val desc: TextView = itemView.findViewById(R.id.album_count)
    private val lock: View = itemView.findViewById(R.id.lock)
    private val albumNew: View = itemView.findViewById(R.id.album_new)

    fun update(album: BenPkgAlbum) {
        val isLocked = album.status == 0
        val requestBuilder = ImageLoader2.with(itemView.context)
            .load(album.coverFrontUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
        if (isLocked) {
            requestBuilder.transform(BlurTransformation(12, 3)).into(poster)
        } else {
            requestBuilder.into(poster)
        }
        // Cleared when unlocked, as the holder is recycled.
        poster.foreground = if (isLocked) ColorDrawable(Color.parseColor("#800D1420")) else null

        title.text = album.name
        desc.text = album.desc
        lock.visibility = if (isLocked) View.VISIBLE else View.GONE
        albumNew.visibility = if (isLocked && album.isNew == 1) View.VISIBLE else View.GONE
        itemView.setOnClickListener { onItemClick(album) }
    }
}
