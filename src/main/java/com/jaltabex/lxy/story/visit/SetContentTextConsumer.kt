/*
 * Updates an existing RichTextView with data.content through setEmojiText and black text colour.
 * Unlike the factory, it leaves the text size unchanged.
 */
package com.jaltabex.lxy.story.visit

import android.graphics.Color
import com.jaltabex.lxy.uikit.emoji.RichTextView

private class SetContentTextConsumer(
    private val data: MessageItemData,
) : (RichTextView) -> Unit {
    override fun invoke(view: RichTextView) {
        view.apply {
            setEmojiText(data.content)
            setTextColor(Color.BLACK)
        }
    }
}
