/*
 * Binds one album card in a RecyclerView: bind reads the album's unlock state and asks
 * MiyouSphereVideoCardVisualStateResolver for the card's visual state. It then loads the cover
 * through ImageLoader2 with a cross-fade, blurring it when that state asks for it. The same state
 * drives the poster mask and the lock and play icons, and the duration text goes through
 * MiyouSphereVideoDurationFormatter. Clicks hand the bound album to the callback given at
 * construction.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbum

import jp.wasabeef.glide.transformations.BlurTransformation
import com.bumptech.glide.RequestBuilder
import unnamed.ImageLoader2

class MiyouSphereVideoViewHolder(
    itemView: View,
    private val onItemClick: (MiyouAlbum) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    private val poster: ImageView = itemView.findViewById(R.id.poster)
    private val title: AppCompatTextView = itemView.findViewById(R.id.album_title)
    private val duration: AppCompatTextView = itemView.findViewById(R.id.video_duration)
    private val lock: AppCompatImageView = itemView.findViewById(R.id.lock)
    private val playButton: AppCompatImageView = itemView.findViewById(R.id.play_button)
    private val albumNew: AppCompatImageView = itemView.findViewById(R.id.album_new)

    fun bind(album: MiyouAlbum) {
        val unlocked = album.isUnlocked()
        val visualState = MiyouSphereVideoCardVisualStateResolver.resolve(unlocked)
        val requestBuilder: RequestBuilder<Drawable> = ImageLoader2.with(itemView.context)
            .load(album.coverFrontUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
        if (visualState.shouldBlurPoster) {
            requestBuilder.transform(BlurTransformation(12, 3)).into(poster)
        } else {
            requestBuilder.into(poster)
        }
        // Set to null in the other branch so a recycled holder drops a mask left from an album
        // bound earlier; the leading 80 in the color string is the ARGB alpha.
        poster.foreground = if (visualState.shouldShowPosterMask) {
            ColorDrawable(Color.parseColor("#800D1420"))
        } else {
            null
        }
        title.text = album.name
        duration.text = MiyouSphereVideoDurationFormatter.format(album.videoDuration)
        lock.visibility = if (visualState.showLock) View.VISIBLE else View.GONE
        playButton.visibility = if (visualState.showPlayButton) View.VISIBLE else View.GONE
        // The new badge shows only on locked albums whose isNew equals 1.
        albumNew.visibility = if (unlocked.not() && album.isNew == 1) View.VISIBLE else View.GONE
        itemView.setOnClickListener { onItemClick(album) }
    }
}
