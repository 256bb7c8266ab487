package com.jaltabex.lxy.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.jaltabex.lxy.uikit.R
import kotlin.math.abs
import kotlin.math.ceil

/**
 * FrameLayout that draws a blurred shadow of a rounded rectangle behind its content. The padding
 * makes room for the shadow (sl_shadowRadius plus the sl_dx / sl_dy offset).
 */
open class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var cornerRadius = 0f
    private var shadowRadius = 0f
    private var dx = 0f
    private var dy = 0f
    private var shadowColor = Color.parseColor("#1A000000")

    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout, defStyleAttr, 0)
            cornerRadius = a.getDimension(R.styleable.ShadowLayout_sl_cornerRadius, 0f)
            shadowRadius = a.getDimension(R.styleable.ShadowLayout_sl_shadowRadius, 0f)
            dx = a.getDimension(R.styleable.ShadowLayout_sl_dx, 0f)
            dy = a.getDimension(R.styleable.ShadowLayout_sl_dy, 0f)
            shadowColor = a.getColor(R.styleable.ShadowLayout_sl_shadowColor, shadowColor)
            a.recycle()
        }
        setWillNotDraw(false)
        // The blur mask filter needs a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        val xPad = ceil(shadowRadius + abs(dx)).toInt()
        val yPad = ceil(shadowRadius + abs(dy)).toInt()
        setPadding(paddingLeft + xPad, paddingTop + yPad, paddingRight + xPad, paddingBottom + yPad)
    }

    override fun onDraw(canvas: Canvas) {
        if (shadowRadius > 0f) {
            shadowPaint.color = Color.TRANSPARENT
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor)
            rect.set(
                paddingLeft.toFloat(), paddingTop.toFloat(),
                (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()
            )
            shadowPaint.color = Color.WHITE
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint)
        }
        super.onDraw(canvas)
    }
}
