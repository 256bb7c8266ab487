/*
 * Binds one album media item to a grid cell. The thumbnail is loaded blurred or clear depending on
 * the unlocked() extension below, which reads the cached contact of the media's owner. The AI mark
 * shows only for unlocked items when the app-wide flag is on, and the play button shows only for
 * videos.
 */
package com.jaltabex.lxy.ai.virtual.gallery.album

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.arc.fast.view.rounded.RoundedImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.api.generate.all.api.kxai.smart.SmartMediaInfo
import com.jaltabex.lxy.ai.AI_MEDIA_FLAG
import com.jaltabex.lxy.core.getAppManager
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.ImageLoader

class AlbumMedaViewHolder(
    itemView: View,
    private val onItemClick: (SmartMediaInfo) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val poster: RoundedImageView by lazy { itemView.findViewById(R.id.poster) }
    private val playBtn: AppCompatImageView by lazy { itemView.findViewById(R.id.play_btn) }
    private val aiMark: AppCompatImageView by lazy { itemView.findViewById(R.id.img_ai_mark) }

    /**
     * Runs on every bind and sets the image, both visibilities and the click listener each time,
     * so a recycled holder keeps nothing from its previous item.
     */
    fun update(media: SmartMediaInfo) {
        val unlocked = media.unlocked()
        // Locked items get a blur with radius 12 and sampling 3, so the preview is visible but not
        // clear.
        if (!unlocked) {
            ImageLoader.with(itemView.context)
                .load(media.thumbUrl)
                .transform(BlurTransformation(12, 3))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(poster)
        } else {
            ImageLoader.with(itemView.context)
                .load(media.thumbUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(poster)
        }

        aiMark.visibility =
            if (unlocked) {
                if (getAppManager().ai.aiMarkEnable) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                View.GONE
            }
        playBtn.visibility =
            if (media.mediaType == MEDIA_ITEM_TYPE_VIDEO) View.VISIBLE else View.GONE

        // The lambda captures this bind's media, so a click always reports the item shown right
        // now.
        itemView.setOnClickListener { onItemClick(media) }
    }

    companion object {
        const val MEDIA_ITEM_TYPE_PHOTO = 2
        const val MEDIA_ITEM_TYPE_VIDEO = 4
    }
}

/**
 * A star-guard contact unlocks every item except those flagged by intimacy level. Otherwise the
 * cached intimacy level must reach the item's required level. With no cached contact the level is
 * -1, so an item requiring 0 stays locked.
 */
fun SmartMediaInfo.unlocked(): Boolean {
    val contactFromCache = getAppManager().contact.getContactFromCache(aierUid)
    val isStarGuard = contactFromCache?.isAiStarGuard == true
    val intimacyLevel = contactFromCache?.intimacyLevel ?: -1
    return if (isStarGuard && mediaFlag != AI_MEDIA_FLAG.INTIMACY_LEVEL.value) {
        true
    } else intimacyLevel >= this.intimacyLevel
}
