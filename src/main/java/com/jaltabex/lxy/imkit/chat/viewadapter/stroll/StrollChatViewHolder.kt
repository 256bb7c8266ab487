/*
 * Holds the six views of a share card item for StrollChatViewAdapter. Each view is found by id on
 * first access through a lazy delegate and reused afterwards, so the inflated layout needs every
 * one of these ids.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.stroll

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.imkit.R
import unnamed.BaseViewHolder

class StrollChatViewHolder(view: View) : BaseViewHolder(view) {
    val groupPhotoContainer: View by lazy {
        view.findViewById(R.id.group_photo_container)
    }

    val ivAvatar: ImageView by lazy {
        view.findViewById(R.id.iv_avatar)
    }

    val tvNickName :TextView by lazy {
        view.findViewById(R.id.tv_nickname)
    }

    val ivMediaCover :ImageView by lazy {
        view.findViewById(R.id.iv_media_cover)
    }

    val ivVideoTag :ImageView by lazy {
        view.findViewById(R.id.iv_video_tag)
    }

    val tvContent :TextView by lazy {
        view.findViewById(R.id.tv_content)
    }
}
