package com.jaltabex.lxy.uikit.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * Input box for text with emoji. With ranges enabled, an "@name " mention is deleted whole by one
 * backspace.
 */
open class RichEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var enableRange = true

    /** Whether "@name " mentions are deleted as one unit. */
    fun setEnableRang(enable: Boolean) {
        enableRange = enable
    }

    /** Replaces the text, with its emoji drawn by EmojiCompat when that is loaded; cursor at the end. */
    fun setEmojiText(text: CharSequence?) {
        setText(processEmoji(text))
        setSelection(length())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (enableRange && keyCode == KeyEvent.KEYCODE_DEL && deleteMentionBeforeCursor()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * When the cursor (no selection) sits right after "@name ", removes that mention.
     * @return true when something was removed
     */
    private fun deleteMentionBeforeCursor(): Boolean {
        val editable = text ?: return false
        val end = selectionStart
        if (end <= 0 || end != selectionEnd || editable[end - 1] != ' ') {
            return false
        }
        var start = end - 2
        while (start >= 0 && editable[start] != '@' && !editable[start].isWhitespace()) {
            start--
        }
        if (start < 0 || editable[start] != '@' || start == end - 2) {
            return false
        }
        editable.delete(start, end)
        return true
    }
}
