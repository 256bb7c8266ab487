/*
 * Applies Stroll emoji rendering to text. The shared emoji resources are initialized first, with
 * the application context, whenever they are not ready yet.
 */
package com.jaltabex.lxy.stroll.util

import android.content.Context
import android.text.SpannableString
import com.jaltabex.lxy.uikit.emoji.RichTextView
import unnamed.EmojiCompatHelper
import unnamed.DisplayUtils2

/**
 * 给 SpannableString 应用 Stroll 表情，需要时先初始化表情资源。
 */
fun SpannableString.applyStrollEmoji(context: Context): SpannableString {
    ensureStrollEmojiInitialized(context)
    // Emoji are sized at 20dp converted to pixels, and the same SpannableString is modified in
    // place and returned.
    EmojiCompatHelper.applyEmoji(context, DisplayUtils2.dpToPx(context, 20), 0, this)
    return this
}

fun RichTextView.setStrollEmojiText(text: CharSequence) {
    ensureStrollEmojiInitialized(context)
    setEmojiText(text)
}

fun ensureStrollEmojiInitialized(context: Context) {
    if (!EmojiCompatHelper.isEmojiInitialized) {
        EmojiCompatHelper.initEmoji(context.applicationContext)
    }
}
