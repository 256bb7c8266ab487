/*
 * Holds the views of the card layout that AiMiyouSphereChatViewAdapter binds. Each view is looked
 * up by id on first access and then kept by lazy, and the adapter resets and fills them on every
 * bind.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred

import com.arc.fast.view.rounded.RoundedImageView
import com.jaltabex.lxy.imkit.R

import unnamed.BaseViewHolder

@StabilityInferred(parameters = 0)
class AiMiyouSphereChatViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Poster image: on each bind the adapter clears its Glide load, sets the grey placeholder and
     * may set a mask as its foreground.
     */
    val poster: RoundedImageView by lazy {
        view.findViewById(R.id.poster)
    }
    val lock: AppCompatImageView by lazy {
        view.findViewById(R.id.lock)
    }
    val playButton: AppCompatImageView by lazy {
        view.findViewById(R.id.play_button)
    }
    val title: TextView by lazy {
        view.findViewById(R.id.album_title)
    }
    val count: TextView by lazy {
        view.findViewById(R.id.album_count)
    }

    val descIcon: AppCompatImageView by lazy {
        view.findViewById(R.id.album_count_icon)
    }

    val tvLink: TextView by lazy {
        view.findViewById(R.id.tv_link)
    }
    val card: View by lazy {
        view.findViewById(R.id.album_card)
    }
}
