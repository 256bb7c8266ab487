package com.jaltabex.lxy.imkit.chat.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * The map picture of a location message. The place's name and address lie over the bottom of the
 * picture (the text area), so the pin that marks the place is drawn in the middle of the part of
 * the picture left above it.
 */
class LocationImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var textArea: View? = null
    private val pinPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFF4D4F.toInt() }
    private val pinRadius = resources.displayMetrics.density * 6

    /** The view that covers the bottom of the picture; its height is left out when placing the pin. */
    fun setmTextAreaHeight(area: View?) {
        textArea = area
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (drawable == null) return
        val covered = textArea?.height ?: 0
        val visibleHeight = (height - covered).coerceAtLeast(0)
        canvas.drawCircle(width / 2f, visibleHeight / 2f, pinRadius, pinPaint)
    }
}
