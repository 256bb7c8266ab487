package com.jaltabex.lxy.stroll.util

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Link handling for post text: a tap on a ClickableSpan (link, author name) clicks that span; a
 * touch anywhere else is not consumed, so the text view's own click and long-press (and those of
 * its parents) still work.
 */
object PostContentLinkMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.actionMasked
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false
        }
        val span = findTouchedClickableSpan(widget, buffer, event)
        if (span == null) {
            Selection.removeSelection(buffer)
            return false
        }
        if (action == MotionEvent.ACTION_UP) {
            span.onClick(widget)
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span))
        }
        return true
    }

    /**
     * The ClickableSpan under the touch point, or null when the point is off the text or on plain
     * text.
     */
    fun findTouchedClickableSpan(widget: TextView, buffer: Spannable, event: MotionEvent): ClickableSpan? {
        val layout = widget.layout ?: return null
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val line = layout.getLineForVertical(y)
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null
        }
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        return buffer.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
    }
}
