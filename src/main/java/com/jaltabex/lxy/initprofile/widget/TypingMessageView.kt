package com.jaltabex.lxy.initprofile.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltabex.lxy.initprofile.WelcomeMessage

/**
 * Shows welcome messages one below the other, each typed out character by character after its
 * own delay, at the message's typingSpeed (0 shows it at once). onComplete runs once the last
 * message is fully shown. A new startTyping, or the view leaving the window, stops the running
 * one without calling its onComplete.
 */
class TypingMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val handler = Handler(Looper.getMainLooper())

    init {
        orientation = VERTICAL
    }

    fun startTyping(messages: List<WelcomeMessage>, onComplete: () -> Unit) {
        handler.removeCallbacksAndMessages(null)
        removeAllViews()
        typeMessage(messages, 0, onComplete)
    }

    private fun typeMessage(messages: List<WelcomeMessage>, index: Int, onComplete: () -> Unit) {
        if (index >= messages.size) {
            onComplete()
            return
        }
        val message = messages[index]
        handler.postDelayed({
            val textView = newLine()
            addView(textView)
            typeChars(textView, message.text, 0, message.typingSpeed) {
                typeMessage(messages, index + 1, onComplete)
            }
        }, message.delay.coerceAtLeast(0L))
    }

    private fun typeChars(view: TextView, text: String, shown: Int, speed: Long, done: () -> Unit) {
        if (speed <= 0L) {
            view.text = text
            done()
            return
        }
        if (shown >= text.length) {
            done()
            return
        }
        // Surrogate pairs (such as emoji) are shown whole.
        val next = if (Character.isHighSurrogate(text[shown]) && shown + 1 < text.length) shown + 2 else shown + 1
        view.text = text.substring(0, next)
        handler.postDelayed({ typeChars(view, text, next, speed, done) }, speed)
    }

    private fun newLine(): TextView = TextView(context).apply {
        setTextColor(Color.parseColor("#222222"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
        setPadding(0, gap, 0, gap)
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }
}
