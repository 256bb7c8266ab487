/*
 * Fills an existing RichTextView with a three-part reply line in separate colours. The parts are a
 * grey prefix literal, the current user's nick name with a colon, and data.content. The result is
 * sized at 12 dip and passed to setEmojiText as an immutable value.
 */
package com.jaltabex.lxy.story.visit

import android.graphics.Color
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.uikit.emoji.RichTextView

private class ReplyTextConsumer(
    private val data: MessageItemData,
) : (RichTextView) -> Unit {
    override fun invoke(view: RichTextView) {
        val spannableStringBuilder = SpannableStringBuilder().apply {
            val color = Color.parseColor("#999999")
            val span = ForegroundColorSpan(color)
            // index holds the length before the append, so the span covers exactly the new text.
            // For example, on an empty builder a three-character prefix gives a span from 0 to 3.
            val index = length
            append("回复了")
            setSpan(span, index, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }.apply {
            val color = Color.parseColor("#292929")
            val span = ForegroundColorSpan(color)
            val index = length
            // The user's own contact info is fetched from the app-wide manager each time the view
            // is filled.
            val selfInfo = getAppManager().contact.getSelfContactItemInfo()
            append("${selfInfo?.getNameForNick()}:")
            setSpan(span, index, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }.apply {
            val color = Color.parseColor("#292929")
            val span = ForegroundColorSpan(color)
            val index = length
            append(data.content)
            setSpan(span, index, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // SpannedString copies the builder's text and spans into an immutable value before it is
        // displayed.
        val spanned = SpannedString(spannableStringBuilder)
        view.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            setEmojiText(spanned)
        }
    }
}
