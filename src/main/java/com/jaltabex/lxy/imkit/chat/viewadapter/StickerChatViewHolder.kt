/*
 * Holds the sticker image view, found lazily on first use, and loads a StickerImBean's img into
 * it. A null or empty img leaves the view untouched.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter

import android.view.View
import android.widget.ImageView
import com.jaltabex.lxy.imkit.R
import unnamed.BaseViewHolder
import unnamed.ImageLoaderManager

class StickerChatViewHolder(view: View): BaseViewHolder(view) {

    internal val ivSticker: ImageView by lazy {
        view.findViewById(R.id.iv_sticker_chat_item)
    }

    internal fun bind(sticker: StickerImBean) {
        if (!sticker.img.isNullOrEmpty()) {
            ImageLoaderManager.getInstance().loadImage(sticker.img, ivSticker)
        }
    }


}
