package com.jaltabex.lxy.stroll.notice.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import unnamed.DisplayUtils2

/**
 * A red round badge with the unread count: hidden at 0, "99+" above 99.
 */
class RedDotBadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        includeFontPadding = false
        val size = DisplayUtils2.dpToPx(context, 16)
        minWidth = size
        minHeight = size
        val horizontal = DisplayUtils2.dpToPx(context, 4)
        setPadding(horizontal, 0, horizontal, 0)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#FF3B30"))
            cornerRadius = size / 2f
        }
        setUnreadCount(0)
    }

    fun setUnreadCount(count: Int) {
        if (count <= 0) {
            text = ""
            visibility = GONE
            return
        }
        text = if (count > MAX_SHOWN) "$MAX_SHOWN+" else count.toString()
        visibility = VISIBLE
    }

    private companion object {
        const val MAX_SHOWN = 99
    }
}
