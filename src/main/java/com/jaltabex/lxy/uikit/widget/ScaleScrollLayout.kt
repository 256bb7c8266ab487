package com.jaltabex.lxy.uikit.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Row of square children (as tall as the layout) that keeps scrolling sideways, one child per
 * step, wrapping around; the child at the centre is full size and the others are shrunk.
 */
open class ScaleScrollLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val stepInterval = 2000L
    private val sideScale = 0.8f

    /** Scroll position in child widths; child i sits at (i - offset) steps from the start. */
    private var offset = 0f
    private var animator: ValueAnimator? = null

    private val stepRunnable = object : Runnable {
        override fun run() {
            if (childCount > 1) {
                val from = offset
                animator = ValueAnimator.ofFloat(from, from + 1f).apply {
                    duration = 400
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener {
                        offset = (it.animatedValue as Float) % childCount
                        requestLayout()
                    }
                    start()
                }
            }
            postDelayed(this, stepInterval)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val size = height - paddingTop - paddingBottom
        val childSpec = MeasureSpec.makeMeasureSpec(size.coerceAtLeast(0), MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            getChildAt(i).measure(childSpec, childSpec)
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        if (count == 0) return
        val size = (b - t) - paddingTop - paddingBottom
        val centerX = (r - l) / 2f
        for (i in 0 until count) {
            val child = getChildAt(i)
            // Steps from the centre slot, wrapped into -count/2 .. count/2.
            var steps = i - offset
            if (steps > count / 2f) steps -= count
            if (steps < -count / 2f) steps += count
            val childCenter = centerX + steps * size
            val left = (childCenter - size / 2f).toInt()
            child.layout(left, paddingTop, left + size, paddingTop + size)
            val distance = kotlin.math.abs(steps).coerceAtMost(1f)
            val scale = 1f - (1f - sideScale) * distance
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(stepRunnable)
        postDelayed(stepRunnable, stepInterval)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(stepRunnable)
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
