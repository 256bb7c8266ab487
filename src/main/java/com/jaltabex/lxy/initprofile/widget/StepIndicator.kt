package com.jaltabex.lxy.initprofile.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A row of equal segments, one per step; the steps up to and including the current one are
 * highlighted. Steps count from 0.
 */
class StepIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val gap = 4 * density
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF4D6A") }
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E5E5E5") }
    private val rect = RectF()

    private var totalSteps = 0
    private var currentStep = 0

    fun setTotalSteps(total: Int) {
        totalSteps = total.coerceAtLeast(0)
        invalidate()
    }

    fun setCurrentStep(step: Int) {
        currentStep = step
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resolveSize((4 * density).toInt(), heightMeasureSpec)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (totalSteps <= 0) {
            return
        }
        val usable = width - paddingLeft - paddingRight - gap * (totalSteps - 1)
        val segment = usable / totalSteps
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val radius = (bottom - top) / 2
        for (i in 0 until totalSteps) {
            val left = paddingLeft + i * (segment + gap)
            rect.set(left, top, left + segment, bottom)
            canvas.drawRoundRect(rect, radius, radius, if (i <= currentStep) activePaint else inactivePaint)
        }
    }
}
