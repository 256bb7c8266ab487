package com.jaltabex.lxy.uikit.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

/**
 * Emoji keyboard shown in place of the soft keyboard under an input box.
 */
open class EmojiLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val panel = EmojiPanel(context)

    /** The input box the emoji go into. */
    var editTextEmoji: EditText? = null
        private set

    init {
        addView(panel, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setEditTextSmile(editText: EditText) {
        editTextEmoji = editText
        panel.target = editText
    }

    /** Whether the panel has a delete cell. */
    fun setDeleteViewVisible(visible: Boolean) {
        panel.showDelete = visible
    }

    /** Shows the emoji panel. */
    fun showFullEmoji() {
        visibility = View.VISIBLE
    }

    /** Hides the emoji panel. */
    fun hiddenAll() {
        visibility = View.GONE
    }

    /** Puts the emoji panel in place of the soft keyboard: hides the keyboard, shows the panel. */
    fun hideEmojiKeyBoard() {
        val edit = editTextEmoji
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow((edit ?: this).windowToken, 0)
        showFullEmoji()
    }
}
