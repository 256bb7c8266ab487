package com.jaltabex.lxy.initprofile.physicslayout

/**
 * Splits by character count, not by word. For example, "abcdefg" becomes "abcde\nfg", which fits
 * the view's two-line limit.
 */
internal fun formatGroupedBubbleText(value: CharSequence): String {
    val textValue = value.toString()
    return if (textValue.length > MAX_SINGLE_LINE_CHARACTERS) {
        // Tags longer than five characters are broken onto a second line after the fifth one.
        textValue.take(MAX_SINGLE_LINE_CHARACTERS) + "\n" + textValue.drop(MAX_SINGLE_LINE_CHARACTERS)
    } else {
        textValue
    }
}

private const val MAX_SINGLE_LINE_CHARACTERS = 5
