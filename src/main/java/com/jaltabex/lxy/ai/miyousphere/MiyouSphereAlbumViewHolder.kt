/*
 * Binds a MiyouAlbum to a grid card. A locked album, as judged by isUnlocked, gets a blurred
 * cover, a tinted foreground and a lock icon, and may show a new badge; an unlocked one shows the
 * plain cover. The caption combines the resource count with the trimmed description, and a tap
 * passes the album to the constructor's callback.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbum
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.ImageLoader2

class MiyouSphereAlbumViewHolder(
    itemView: View,
    private val onItemClick: (MiyouAlbum) -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    private val poster: ImageView = itemView.findViewById(R.id.poster)
    private val title: AppCompatTextView = itemView.findViewById(R.id.album_title)
    private val count: AppCompatTextView = itemView.findViewById(R.id.album_count)
    private val lock: AppCompatImageView = itemView.findViewById(R.id.lock)
    private val albumNew: AppCompatImageView = itemView.findViewById(R.id.album_new)

    fun bind(album: MiyouAlbum) {
        val isUnlocked = album.isUnlocked()
        // A blank or whitespace-only description falls back to a default caption.
        val desc = album.desc.trim().ifBlank { "高清写真" }
        val requestBuilder = ImageLoader2.with(itemView.context)
            .load(album.coverFrontUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
        // Only locked covers are blurred, with radius 12 and sampling 3; the cross-fade applies
        // either way.
        if (!isUnlocked) {
            requestBuilder.transform(
                BlurTransformation(12, 3)
            ).into(poster)
        } else {
            requestBuilder.into(poster)
        }
        // The foreground is cleared for unlocked albums so that a recycled view does not keep a
        // locked album's tint.
        poster.foreground = if (!isUnlocked) {
            ColorDrawable(Color.parseColor("#800D1420"))
        } else {
            null
        }

        title.text = album.name
        count.text = itemView.context.getString(R.string.string_miyou_sphere_album_count_with_desc, album.resCount, desc)
        lock.visibility = if (isUnlocked) View.GONE else View.VISIBLE
        // The new badge appears only on locked albums whose isNew equals 1.
        albumNew.visibility = if (isUnlocked || album.isNew != 1) View.GONE else View.VISIBLE
        itemView.setOnClickListener { onItemClick(album) }
    }
}
