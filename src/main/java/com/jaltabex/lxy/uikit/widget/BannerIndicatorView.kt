package com.jaltabex.lxy.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.jaltabex.lxy.uikit.R

/**
 * Row of page marks under a banner; the selected one has its own colour and size. Attributes:
 * indicator_count, indicator_margins, indicator_normal_color / _width / _height,
 * indicator_select_color / _width / _height.
 */
open class BannerIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var count = 0
    private var selected = 0
    private var margin = 4.dp.toFloat()
    private var normalColor = Color.parseColor("#66FFFFFF")
    private var normalWidth = 6.dp.toFloat()
    private var normalHeight = 6.dp.toFloat()
    private var selectColor = Color.WHITE
    private var selectWidth = 6.dp.toFloat()
    private var selectHeight = 6.dp.toFloat()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.BannerIndicatorView, defStyleAttr, 0)
            count = a.getInt(R.styleable.BannerIndicatorView_indicator_count, count)
            margin = a.getDimension(R.styleable.BannerIndicatorView_indicator_margins, margin)
            normalColor = a.getColor(R.styleable.BannerIndicatorView_indicator_normal_color, normalColor)
            normalWidth = a.getDimension(R.styleable.BannerIndicatorView_indicator_normal_width, normalWidth)
            normalHeight = a.getDimension(R.styleable.BannerIndicatorView_indicator_normal_height, normalHeight)
            selectColor = a.getColor(R.styleable.BannerIndicatorView_indicator_select_color, selectColor)
            selectWidth = a.getDimension(R.styleable.BannerIndicatorView_indicator_select_width, selectWidth)
            selectHeight = a.getDimension(R.styleable.BannerIndicatorView_indicator_select_height, selectHeight)
            a.recycle()
        }
    }

    /** Number of marks; the first one becomes selected. */
    fun initIndicatorCount(count: Int) {
        this.count = count
        selected = 0
        requestLayout()
        invalidate()
    }

    /** Selects the mark at index. */
    fun changeIndicator(index: Int) {
        if (index in 0 until count) {
            selected = index
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = if (count == 0) 0f else normalWidth * (count - 1) + selectWidth + margin * (count - 1)
        val h = maxOf(normalHeight, selectHeight)
        setMeasuredDimension(
            resolveSize(w.toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(h.toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = if (count == 0) 0f else normalWidth * (count - 1) + selectWidth + margin * (count - 1)
        var x = paddingLeft + (width - paddingLeft - paddingRight - total) / 2f
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (i in 0 until count) {
            val isSelected = i == selected
            val w = if (isSelected) selectWidth else normalWidth
            val h = if (isSelected) selectHeight else normalHeight
            paint.color = if (isSelected) selectColor else normalColor
            rect.set(x, centerY - h / 2, x + w, centerY + h / 2)
            val r = minOf(w, h) / 2
            canvas.drawRoundRect(rect, r, r, paint)
            x += w + margin
        }
    }
}
