/*
 * Holds the views of the designed benefit pack card: three rounded poster images, a lock icon and
 * a link text. Each is found by id lazily, on first access, so a missing id surfaces only when
 * that property is first read.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.arc.fast.view.rounded.RoundedImageView
import com.jaltabex.lxy.imkit.R
import unnamed.BaseViewHolder

/**
 * 设计稿样式的权益包卡片
 */
class AiBeanPkgChatViewHolder2(view: View) : BaseViewHolder(view) {

    val posterFront: RoundedImageView by lazy {
        view.findViewById(R.id.poster_front)
    }
    val posterRight1: RoundedImageView by lazy {
        view.findViewById(R.id.poster_right1)
    }
    val posterRight2: RoundedImageView by lazy {
        view.findViewById(R.id.poster_right2)
    }
    val ivLock: ImageView by lazy {
        view.findViewById(R.id.iv_lock)
    }
    val tvLink: TextView by lazy {
        view.findViewById(R.id.tv_link)
    }

}
