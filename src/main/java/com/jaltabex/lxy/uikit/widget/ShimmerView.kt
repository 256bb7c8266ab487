package com.jaltabex.lxy.uikit.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.jaltabex.lxy.uikit.R
import kotlin.math.tan

/**
 * Loading placeholder: a slanted light band sweeps across a rounded rectangle while animating.
 * Attributes: csColors (colour array of the band), csPositions (their stops), csWidth (band
 * width), csSlope (band angle in degrees), csDuration (ms a sweep), csRepeat (-1 forever),
 * csRadius (corner radius).
 */
open class ShimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var colors = intArrayOf(
        Color.parseColor("#00FFFFFF"), Color.parseColor("#66FFFFFF"), Color.parseColor("#00FFFFFF")
    )
    private var positions: FloatArray? = null
    private var bandWidth = 0f
    private var slope = 20f
    private var duration = 1500L
    private var repeat = ValueAnimator.INFINITE
    private var radius = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val matrix = Matrix()
    private val rect = RectF()
    private var progress = 0f
    private var animator: ValueAnimator? = null

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ShimmerView, defStyleAttr, 0)
            val colorsId = a.getResourceId(R.styleable.ShimmerView_csColors, 0)
            if (colorsId != 0) {
                colors = resources.getIntArray(colorsId)
            }
            val positionsId = a.getResourceId(R.styleable.ShimmerView_csPositions, 0)
            if (positionsId != 0) {
                val typed = resources.obtainTypedArray(positionsId)
                positions = FloatArray(typed.length()) { typed.getFloat(it, 0f) }
                typed.recycle()
            }
            bandWidth = a.getDimension(R.styleable.ShimmerView_csWidth, 0f)
            slope = a.getFloat(R.styleable.ShimmerView_csSlope, slope)
            duration = a.getInt(R.styleable.ShimmerView_csDuration, duration.toInt()).toLong()
            repeat = a.getInt(R.styleable.ShimmerView_csRepeat, repeat)
            radius = a.getDimension(R.styleable.ShimmerView_csRadius, 0f)
            a.recycle()
        }
        if (positions?.size != colors.size) {
            positions = null
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val width = if (bandWidth > 0f) bandWidth else w / 3f
        paint.shader = LinearGradient(0f, 0f, width, 0f, colors, positions, Shader.TileMode.CLAMP)
    }

    /** Starts the sweep (again from the left). */
    fun startAnimation() {
        stopAnimation()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@ShimmerView.duration
            repeatCount = repeat
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
        progress = 0f
        invalidate()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animator == null || width == 0) return
        val band = if (bandWidth > 0f) bandWidth else width / 3f
        val skew = tan(Math.toRadians(slope.toDouble())).toFloat() * height
        val x = -band - skew + (width + band + 2 * skew) * progress
        matrix.setTranslate(x, 0f)
        matrix.postSkew(-tan(Math.toRadians(slope.toDouble())).toFloat(), 0f)
        paint.shader?.setLocalMatrix(matrix)
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
