package com.jaltabex.lxy.imkit.chat.viewadapter.magic

import android.view.View
import android.widget.ImageView

import com.jaltabex.lxy.imkit.R

import unnamed.j03
import unnamed.xa0

class MagicChatViewHolder(view: View) : xa0(view) {

    /**
     * Looked up once, on first access.
     */
    internal val ivMagic: ImageView by lazy {
        view.findViewById(R.id.iv_magic_chat_item)
    }

    internal fun bind(magic: MagicEmojiImBean) {

        // Nothing is loaded when url is null or empty.
        if (!magic.url.isNullOrEmpty()) {
            j03.h().e(magic.img, ivMagic)
        }

    }


}
