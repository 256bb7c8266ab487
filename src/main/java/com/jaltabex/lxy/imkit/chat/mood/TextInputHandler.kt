/*
 * Handles text field changes. It ignores a lone new newline, trims the text to 20 chars (21 when
 * the prefix has an odd emoji-char count), and stores a copy of the UI state through the view
 * model.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import unnamed.Logger2

@Suppress("FunctionParameterNaming")
class TextInputHandler(
    private val viewmodel: MoodEditVM,
    private val uiMoodState: State<MoodEditActivity.ShareMoodData>,
) : (TextFieldValue) -> Unit {

    override fun invoke(value: TextFieldValue) {
        var contentText = value.text
        //新输入的字符
        var divStr: String
        //输入字符
        (if (value.text.length > uiMoodState.value.emoText.length)
            value.text.substringAfter(uiMoodState.value.emoText)
        else {
            ""
        }).apply {
            //如果是输入 \n 则 丢弃
            if (this == "\n") {
                return@invoke
            }
            divStr = this
        }

        //前20个字符中emoji字符数为奇数时多取一个字符
        contentText = contentText.take(20)
        val emojiCount = contentText.iterator().asSequence().count { it.isEmoji() }
        // An odd count of isEmoji chars in the first 20 chars widens the cut to 21 chars of the
        // full input.
        if (emojiCount % 2 != 0) {
            contentText = value.text.take(21)
        }
        Logger2.log("测试", "输入字符 divStr: $divStr ,, str: ${value.text} \n contentText: $contentText ")
        viewmodel.updateState(uiMoodState.value.copy(emoText = contentText))
    }
}
