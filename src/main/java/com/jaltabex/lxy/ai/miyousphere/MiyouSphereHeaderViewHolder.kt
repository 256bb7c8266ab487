/*
 * Binds the sphere page's header row: the adapter passes header data plus a top inset, which
 * becomes the row's top padding, and both avatars load through ImageLoader2.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.arc.fast.view.rounded.RoundedImageView
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.glide.R as GlideR
import unnamed.ImageLoader2

class MiyouSphereHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val aiAvatar: RoundedImageView = itemView.findViewById(R.id.ai_avatar)
    private val selfAvatar: RoundedImageView = itemView.findViewById(R.id.self_avatar)

    fun bind(headerUi: MiyouSphereHeaderUi?, topInset: Int) {
        // Only the top padding changes; the other three sides are read back from the view and
        // kept.
        itemView.setPadding(
            itemView.paddingLeft,
            topInset,
            itemView.paddingRight,
            itemView.paddingBottom
        )
        // A null header passes a null URL to each load; both avatars share the default portrait as
        // placeholder and error image.
        ImageLoader2.with(itemView.context)
            .load(headerUi?.aiAvatarUrl)
            .placeholder(GlideR.drawable.ic_default_portrait)
            .error(GlideR.drawable.ic_default_portrait)
            .into(aiAvatar)
        ImageLoader2.with(itemView.context)
            .load(headerUi?.selfAvatarUrl)
            .placeholder(GlideR.drawable.ic_default_portrait)
            .error(GlideR.drawable.ic_default_portrait)
            .into(selfAvatar)
    }
}
