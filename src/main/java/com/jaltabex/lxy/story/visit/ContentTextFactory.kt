/*
 * Creates a new RichTextView from a Context and shows data.content through setEmojiText in black.
 */
package com.jaltabex.lxy.story.visit

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import com.jaltabex.lxy.uikit.emoji.RichTextView

private class ContentTextFactory(
    private val data: MessageItemData,
) : (Context) -> RichTextView {
    override fun invoke(ctx: Context): RichTextView {
        return RichTextView(ctx).apply {
            // COMPLEX_UNIT_DIP sizes the text in density-independent pixels, so the user's
            // font-scale setting does not affect it.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            setEmojiText(data.content)
            setTextColor(Color.BLACK)
        }
    }
}
