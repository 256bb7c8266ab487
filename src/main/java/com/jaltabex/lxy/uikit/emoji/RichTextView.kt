package com.jaltabex.lxy.uikit.emoji

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView for user text that may hold emoji.
 */
open class RichTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Shows text with its emoji drawn by EmojiCompat when that is loaded. */
    fun setEmojiText(text: CharSequence?) {
        setText(processEmoji(text))
    }
}
