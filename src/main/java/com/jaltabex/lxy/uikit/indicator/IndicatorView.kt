package com.jaltabex.lxy.uikit.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.indicator.enums.IndicatorOrientation
import com.jaltabex.lxy.uikit.indicator.enums.IndicatorSlideMode
import com.jaltabex.lxy.uikit.indicator.enums.IndicatorStyle
import com.jaltabex.lxy.uikit.indicator.option.IndicatorOptions
import com.jaltabex.lxy.uikit.indicator.utils.IndicatorUtils

/**
 * Page indicator of a ViewPager2: one slider per page, the current one in the checked colour and
 * width. Styles (IndicatorStyle): CIRCLE, DASH, ROUND_RECT; slide modes (IndicatorSlideMode):
 * NORMAL jumps on page change, the others follow the drag.
 */
open class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val options = IndicatorOptions()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var viewPager: ViewPager2? = null

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (options.slideMode != IndicatorSlideMode.NORMAL && options.pageSize > 1) {
                options.currentPosition = position % options.pageSize
                options.slideProgress = positionOffset
                invalidate()
            }
        }

        override fun onPageSelected(position: Int) {
            if (options.slideMode == IndicatorSlideMode.NORMAL && options.pageSize > 0) {
                options.currentPosition = position % options.pageSize
                options.slideProgress = 0f
                invalidate()
            }
        }
    }

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView, defStyleAttr, 0)
            options.orientation = a.getInt(R.styleable.IndicatorView_vpi_orientation, options.orientation)
            options.slideMode = a.getInt(R.styleable.IndicatorView_vpi_slide_mode, options.slideMode)
            options.indicatorStyle = a.getInt(R.styleable.IndicatorView_vpi_style, options.indicatorStyle)
            options.normalSliderColor = a.getColor(R.styleable.IndicatorView_vpi_slider_normal_color, options.normalSliderColor)
            options.checkedSliderColor = a.getColor(R.styleable.IndicatorView_vpi_slider_checked_color, options.checkedSliderColor)
            val radius = a.getDimension(R.styleable.IndicatorView_vpi_slider_radius, options.normalSliderWidth / 2)
            options.normalSliderWidth = radius * 2
            options.checkedSliderWidth = radius * 2
            options.sliderHeight = radius
            a.recycle()
        }
    }

    fun setSliderColor(normalColor: Int, checkedColor: Int) {
        options.normalSliderColor = normalColor
        options.checkedSliderColor = checkedColor
        invalidate()
    }

    fun setSliderWidth(normalWidth: Int, checkedWidth: Int) {
        options.normalSliderWidth = normalWidth.toFloat()
        options.checkedSliderWidth = checkedWidth.toFloat()
        requestLayout()
    }

    fun setSliderHeight(height: Int) {
        options.sliderHeight = height.toFloat()
        requestLayout()
    }

    fun setIndicatorGap(gap: Int) {
        options.sliderGap = gap.toFloat()
        requestLayout()
    }

    /** One of IndicatorSlideMode. */
    fun setSlideMode(mode: Int) {
        options.slideMode = mode
    }

    /** One of IndicatorStyle. */
    fun setIndicatorStyle(style: Int) {
        options.indicatorStyle = style
        invalidate()
    }

    fun setupWithViewPager(pager: ViewPager2) {
        viewPager?.unregisterOnPageChangeCallback(pageCallback)
        viewPager = pager
        pager.registerOnPageChangeCallback(pageCallback)
        notifyDataChanged()
    }

    /** Re-reads the page count and the current page from the pager. */
    fun notifyDataChanged() {
        val pager = viewPager
        options.pageSize = pager?.adapter?.itemCount ?: 0
        options.currentPosition = if (options.pageSize > 0) (pager?.currentItem ?: 0) % options.pageSize else 0
        options.slideProgress = 0f
        requestLayout()
        invalidate()
    }

    private fun sliderThickness(): Float = when (options.indicatorStyle) {
        IndicatorStyle.CIRCLE -> maxOf(options.normalSliderWidth, options.checkedSliderWidth)
        else -> options.sliderHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = options.pageSize
        val length = if (count == 0) 0f else
            options.normalSliderWidth * (count - 1) + options.checkedSliderWidth + options.sliderGap * (count - 1)
        val thickness = sliderThickness()
        val vertical = options.orientation == IndicatorOrientation.INDICATOR_VERTICAL
        val w = (if (vertical) thickness else length).toInt() + paddingLeft + paddingRight
        val h = (if (vertical) length else thickness).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = options.pageSize
        if (count <= 1) return
        val vertical = options.orientation == IndicatorOrientation.INDICATOR_VERTICAL
        val rtl = options.orientation == IndicatorOrientation.INDICATOR_RTL
        val thickness = sliderThickness()
        val current = options.currentPosition
        val next = (current + 1) % count
        val progress = options.slideProgress
        var offset = 0f
        for (i in 0 until count) {
            val index = if (rtl) count - 1 - i else i
            // The checked width moves from the current slider to the next while dragging.
            val share = when (index) {
                current -> 1f - progress
                next -> if (progress > 0f) progress else 0f
                else -> 0f
            }
            val width = options.normalSliderWidth + (options.checkedSliderWidth - options.normalSliderWidth) * share
            paint.color = blend(options.normalSliderColor, options.checkedSliderColor, share)
            if (vertical) {
                rect.set(paddingLeft.toFloat(), paddingTop + offset, paddingLeft + thickness, paddingTop + offset + width)
            } else {
                rect.set(paddingLeft + offset, paddingTop.toFloat(), paddingLeft + offset + width, paddingTop + thickness)
            }
            when (options.indicatorStyle) {
                IndicatorStyle.CIRCLE -> {
                    val r = minOf(rect.width(), rect.height()) / 2
                    canvas.drawCircle(rect.centerX(), rect.centerY(), r, paint)
                }
                IndicatorStyle.DASH -> canvas.drawRect(rect, paint)
                else -> {
                    val r = minOf(rect.width(), rect.height()) / 2
                    canvas.drawRoundRect(rect, r, r, paint)
                }
            }
            offset += width + options.sliderGap
        }
    }

    private fun blend(from: Int, to: Int, ratio: Float): Int {
        if (ratio <= 0f) return from
        if (ratio >= 1f) return to
        val inv = 1f - ratio
        val a = (android.graphics.Color.alpha(from) * inv + android.graphics.Color.alpha(to) * ratio).toInt()
        val r = (android.graphics.Color.red(from) * inv + android.graphics.Color.red(to) * ratio).toInt()
        val g = (android.graphics.Color.green(from) * inv + android.graphics.Color.green(to) * ratio).toInt()
        val b = (android.graphics.Color.blue(from) * inv + android.graphics.Color.blue(to) * ratio).toInt()
        return android.graphics.Color.argb(a, r, g, b)
    }

    override fun onDetachedFromWindow() {
        viewPager?.unregisterOnPageChangeCallback(pageCallback)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewPager?.let {
            it.unregisterOnPageChangeCallback(pageCallback)
            it.registerOnPageChangeCallback(pageCallback)
        }
    }
}
