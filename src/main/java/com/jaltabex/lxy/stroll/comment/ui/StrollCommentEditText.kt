/*
 * Comment input that intercepts Enter from the input method before it becomes text.
 * onCreateInputConnection wraps the base connection, and the wrapper's commitText and sendKeyEvent
 * pass an Enter to the registered listener. Only when the listener returns true is the Enter
 * swallowed; otherwise it goes on as normal input. The wrapper also refuses replaceText calls with
 * negative offsets.
 */
package com.jaltabex.lxy.stroll.comment.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.TextAttribute

import com.jaltabex.lxy.uikit.emoji.RichEditText

/**
 * Stroll 评论输入框。
 *
 * - Enter 作为“尝试发送”的手势，是否真正发送由父层按可发送性判定
 * - 监听器未消费 Enter 时按普通输入处理
 */
class StrollCommentEditText : RichEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun interface OnEnterInputListener {
        /**
         * @return `true` 表示已消费本次 Enter 手势
         */
        fun onEnterInput(): Boolean
    }

    /**
     * Null means every Enter is handled as plain input.
     */
    private var onEnterInputListener: OnEnterInputListener? = null

    fun setOnEnterInputListener(listener: OnEnterInputListener?) {
        onEnterInputListener = listener
    }

    private fun handleEnterInput(): Boolean {
        // A missing listener counts as not consumed.
        return onEnterInputListener?.onEnterInput() == true
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // If the base view offers no connection, nothing is wrapped.
        val baseConnection = super.onCreateInputConnection(outAttrs) ?: return null
        return StrollCommentInputConnection(baseConnection, true)
    }

    inner class StrollCommentInputConnection(
        target: InputConnection,
        mutable: Boolean
    ) : InputConnectionWrapper(target, mutable) {
        override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
            // Only a commit of exactly one newline asks the listener; longer text containing
            // newlines is committed normally.
            if (StrollCommentEditorActionPolicy.isEnterInput(text) && handleEnterInput()) {
                return true
            }
            return super.commitText(text, newCursorPosition)
        }

        override fun replaceText(
            start: Int,
            end: Int,
            text: CharSequence,
            newCursorPosition: Int,
            textAttribute: TextAttribute?
        ): Boolean {
            // Negative offsets return false instead of reaching the base connection.
            if (start < 0 || end < 0) return false
            return super.replaceText(start, end, text, newCursorPosition, textAttribute)
        }

        override fun sendKeyEvent(event: KeyEvent): Boolean {
            if (event.keyCode != KeyEvent.KEYCODE_ENTER) {
                return super.sendKeyEvent(event)
            }
            // Only ACTION_DOWN asks the listener, so one key press calls it at most once; the
            // matching ACTION_UP still reaches the base connection.
            if (event.action == KeyEvent.ACTION_DOWN && handleEnterInput()) {
                return true
            }
            return super.sendKeyEvent(event)
        }
    }
}
