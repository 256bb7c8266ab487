/*
 * Holds the magic chat item's image view, which is looked up lazily on first access, and loads a
 * bean's img into it through ImageLoaderManager.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.magic

import android.view.View
import android.widget.ImageView

import com.jaltabex.lxy.imkit.R

import unnamed.ImageLoaderManager
import unnamed.BaseViewHolder

class MagicChatViewHolder(view: View) : BaseViewHolder(view) {

    internal val ivMagic: ImageView by lazy {
        view.findViewById(R.id.iv_magic_chat_item)
    }

    internal fun bind(magic: MagicEmojiImBean) {

        // Nothing is loaded when img is null or empty.
        if (!magic.img.isNullOrEmpty()) {
            ImageLoaderManager.getInstance().loadImage(magic.img, ivMagic)
        }

    }


}
