/*
 * Binds one history row by loading the group photo and both avatars into its views, and forwards
 * taps on the row to a click handler. The adapter supplies that handler.
 */
package com.jaltabex.lxy.ai.groupphoto

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.arc.fast.view.rounded.RoundedImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.groupphoto.bean.GroupPhotoHistoryBean
import com.jaltabex.lxy.uikit.widget.dp
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.ImageLoader2

class GroupPhotoHistoryViewHolder(
    itemView: View,
    private val onItemClick: (GroupPhotoHistoryBean) -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up once on first use and then reused for every later bind of this holder.
     */
    private val poster by lazy { itemView.findViewById<RoundedImageView>(R.id.poster) }
    private val ivAvatarInviter by lazy { itemView.findViewById<ImageView>(R.id.iv_group_avatar_invitor) }
    private val ivAvatarInvitee by lazy { itemView.findViewById<ImageView>(R.id.iv_group_avatar_invitee) }
    fun update(
        item: GroupPhotoHistoryBean,
    ) {
        // The poster is center-cropped first and then rounded with 8dp corners and no margin, so
        // the rounding applies to the cropped bitmap.
        ImageLoader2.with(itemView.context)
            .load(item.imgUrl)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(8.dp.toInt(), 0)
                )
            )
            .into(this.poster)

        // The avatars are only center-cropped, with no corner rounding.
        ImageLoader2.with(itemView.context)
            .load(item.inviteeHeadUrl)
            .centerCrop()
            .into(this.ivAvatarInvitee)

        ImageLoader2.with(itemView.context)
            .load(item.inviterHeadUrl)
            .centerCrop()
            .into(this.ivAvatarInviter)
        // The listener is replaced on each bind, so a tap always reports the item most recently
        // bound to this holder.
        itemView.setOnClickListener {
            onItemClick.invoke(item)
        }
    }

}
