/*
 * Binds a recommendation card that shows the model's avatar URLs twice. Every user gets a
 * full-size avatar inside the scale-scroll layout. The first four also appear as a row of small,
 * overlapping, white-bordered circles. Both containers are emptied and rebuilt on every bind, so a
 * recycled holder never keeps views from a previous item. The title comes from the card's type.
 */
package com.jaltabex.lxy.imkit.conversations.threads.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import com.jaltabex.lxy.uikit.widget.ScaleScrollLayout

import kotlin.math.min

import unnamed.DisplayUtils2
import unnamed.ImageLoader2

class RecommendPersonViewHolder constructor(
    parent: ViewGroup,
) : MessageViewHolder<RecommendPersonMessageItem>(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.list_item_threads_list_may_known_person, parent, false)
) {

    private val title: TextView by lazy {
        itemView.findViewById(R.id.title)
    }

    private val scaleScroll: ScaleScrollLayout by lazy {
        itemView.findViewById(R.id.scale_scroll)
    }

    private val avatarContainer: RelativeLayout by lazy {
        itemView.findViewById(R.id.avatar_list_container)
    }

    private val close: View by lazy { itemView.findViewById(R.id.close) }

    override fun onBindData(data: RecommendPersonMessageItem, position: Int) {
        itemView.setOnClickListener { invokeClick(position) }
        itemView.setOnLongClickListener { invokeLongClick(position) }
        // The close button reports a long click, sharing the long-press handling.
        close.setOnClickListener {invokeLongClick(position)}
        // A null user list counts as zero, so both loops skip and the containers end up empty.
        val size = data.model.users?.size?:0

        // Without clearing, each rebind of a recycled holder would append more avatars.
        scaleScroll.removeAllViews()
        for (i in 0 until size) {
            // Adds one matching-parent avatar per user, with no limit on count, unlike the stacked
            // row below.
            scaleScroll.addView(KxAvatarView(itemView.context).apply {
                setCutViewResourceId(com.jaltabex.lxy.uikit.R.drawable.kx_avatar_cut_view_56)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                // A null URL entry keeps its view but loads nothing; images load through the
                // application context and show the default portrait on error.
                if (data.model.users?.getOrNull(i) != null) {
                    ImageLoader2.with(Global.appShared.application)
                        .asBitmap()
                        .load(data.model.users?.getOrNull(i))
                        .error(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                        .into(this)
                }
            })
        }

        // 添加 ui
        avatarContainer.removeAllViews()

        // The stacked preview is capped at four even when more users exist.
        for (i in 0 until min(size, 4)) {
            val avatarView = EffectiveShapeView(itemView.context).apply {
                changeShapeType(1)
                setBorderColor(Color.WHITE)
                setBorderWidth(DisplayUtils2.dpToPx(itemView.context, 1.5f))
                if (data.model.users?.getOrNull(i) != null) {
                    ImageLoader2.with(Global.appShared.application)
                        .asBitmap()
                        .load(data.model.users?.getOrNull(i))
                        .error(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                        .into(this)
                }
            }

            // 设置平铺重叠效果：每个头像 26dp，依次向右偏移 18dp
            val offset = DisplayUtils2.dpToPxInt(itemView.context, 26)
            val layoutParams = RelativeLayout.LayoutParams(offset, offset).apply {
                if (i > 0) {
                    // Each circle is 26dp wide and shifted by 18dp, so neighbours overlap by 8dp:
                    // margins are 0, 18, 36 and 54dp, and four avatars span 80dp.
                    leftMargin = DisplayUtils2.dpToPxInt(itemView.context, i * 18)
                }
            }

            avatarView.layoutParams = layoutParams
            avatarContainer.addView(avatarView)
        }

        // WANT_KNOWN gets its title from the formatter; the other types use fixed text.
        title.text = data.model.type.title
    }

}
