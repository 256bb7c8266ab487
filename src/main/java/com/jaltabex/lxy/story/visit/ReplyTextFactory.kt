/*
 * Creates a new RichTextView from a Context and builds its reply line in three coloured parts. The
 * parts are a grey prefix literal, then the user's own nick name and a colon, then data.content,
 * with the last two in dark grey. The three apply blocks must run in this order because each one
 * starts its span at the current end of the builder.
 */
package com.jaltabex.lxy.story.visit

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.uikit.emoji.RichTextView

private class ReplyTextFactory(
    private val data: MessageItemData,
) : (Context) -> RichTextView {
    override fun invoke(ctx: Context): RichTextView {
        return RichTextView(ctx).apply {
            val spannableStringBuilder = SpannableStringBuilder().apply {
                val color = Color.parseColor("#999999")
                val span = ForegroundColorSpan(color)
                val index = length
                append("回复了")
                setSpan(span, index, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }.apply {
                val color = Color.parseColor("#292929")
                val span = ForegroundColorSpan(color)
                // The span starts where the nick begins. For example, after a three-character
                // prefix, a four-character nick-plus-colon gives a span from 3 to 7.
                val index = length
                val selfInfo = getAppManager().contact.getSelfContactItemInfo()
                append("${selfInfo?.getNameForNick()}:")
                setSpan(span, index, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }.apply {
                val color = Color.parseColor("#292929")
                val span = ForegroundColorSpan(color)
                val index = length
                append(data.content)
                // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at a span's start takes its colour,
                // while text inserted at its end does not.
                setSpan(span, index, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // An immutable copy of the text and spans is made before it is handed to the view with
            // a fixed 12 dip size.
            val spanned = SpannedString(spannableStringBuilder)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            setEmojiText(spanned)
        }
    }
}
