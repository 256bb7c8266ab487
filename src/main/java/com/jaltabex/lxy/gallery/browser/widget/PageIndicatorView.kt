package com.jaltabex.lxy.gallery.browser.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Dots of the media browser's pages; the current page's dot is opaque and the others faded.
 */
class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Dot count and spacing between dots (px). */
    class Config {
        internal var dotCount = 0
        internal var dotSpacing = 0

        fun setCount(count: Int) = apply { dotCount = count }
        fun setSpacing(spacing: Int) = apply { dotSpacing = spacing }
    }

    private var config = Config()
    private var current = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var pager: ViewPager2? = null

    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            current = position
            invalidate()
        }
    }

    private fun radius(): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)

    fun initConfig(config: Config, viewPager: ViewPager2) {
        this.config = config
        pager?.unregisterOnPageChangeCallback(callback)
        pager = viewPager
        current = viewPager.currentItem
        viewPager.registerOnPageChangeCallback(callback)
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val r = radius()
        val count = config.dotCount
        val w = (count * 2 * r + (count - 1).coerceAtLeast(0) * config.dotSpacing).toInt() + paddingLeft + paddingRight
        val h = (2 * r).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = config.dotCount
        if (count <= 1) return
        val r = radius()
        val total = count * 2 * r + (count - 1) * config.dotSpacing
        var cx = (width - total) / 2f + r
        val cy = height / 2f
        for (i in 0 until count) {
            paint.color = if (i == current) Color.WHITE else Color.parseColor("#66FFFFFF")
            canvas.drawCircle(cx, cy, r, paint)
            cx += 2 * r + config.dotSpacing
        }
    }

    override fun onDetachedFromWindow() {
        pager?.unregisterOnPageChangeCallback(callback)
        super.onDetachedFromWindow()
    }
}
