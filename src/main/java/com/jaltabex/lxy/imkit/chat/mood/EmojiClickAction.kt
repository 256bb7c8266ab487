/*
 * Wraps a callback and a fixed index into a no-argument handler that passes that index to
 * onClickEmoji.
 */
package com.jaltabex.lxy.imkit.chat.mood

@Suppress("FunctionParameterNaming")
private class EmojiClickAction(private val onClickEmoji: (Int) -> Unit, private val index: Int) :
    () -> Unit {
    override fun invoke() {
        onClickEmoji(index)
    }
}
