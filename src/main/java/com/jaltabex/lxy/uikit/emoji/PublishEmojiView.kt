package com.jaltabex.lxy.uikit.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout

/**
 * Emoji panel of the publish pages; emoji go into the input box given with [setInputBox].
 */
open class PublishEmojiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val panel = EmojiPanel(context)

    init {
        addView(panel, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setInputBox(editText: EditText) {
        panel.target = editText
    }
}
