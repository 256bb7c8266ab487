/*
 * Draws three gray dots in a row whose opacities pulse on staggered timers as a loading indicator.
 * One ValueAnimator per dot writes into alphas and invalidates, and onDraw reads those values.
 * Animation runs only while attached and shown, and stops on detach or when visibility becomes
 * anything but VISIBLE.
 */
package com.jaltabex.lxy.ai.agents.chat.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.jaltabex.lxy.uikit.widget.getDp

class DotLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#848484")
        style = Paint.Style.FILL
    }

    private val dotCount = 3
    private val dotRadius = getDp(3)
    private val dotSpacing = getDp(3)

    /**
     * Each dot rests at 0.3 opacity until its animator first updates.
     */
    private val alphas = FloatArray(dotCount) { 0.3f}

    private val animators = mutableListOf<ValueAnimator>()

    private var isAnimating = false

    private fun startAnimationIfNeeded() {
        // The flag stops repeated attach and visibility callbacks from stacking animator sets;
        // both attached and shown are needed because either callback may come first.
        if (isAnimating || !isShown || !isAttachedToWindow) return
        isAnimating = true
        animators.clear()
        for (i in 0 until dotCount) {
            ValueAnimator.ofFloat(0.3f, 1f, 0.3f).apply {
                duration = 1000L
                // Dots start at 0, 250 and 500 ms, so brightness ripples left to right.
                startDelay = (i * 250L)
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                addUpdateListener {
                    alphas[i] = it.animatedValue as Float
                    invalidate()
                }
                animators.add(this)
                start()
            }
        }
    }

    private fun stopAnimationIfRunning() {
        if (!isAnimating) return
        animators.forEach { it.cancel() }
        animators.clear()
        isAnimating = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimationIfNeeded()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimationIfRunning()
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until dotCount) {
            paint.alpha = (alphas[i] * 255).toInt()
            canvas.drawCircle(
                dotRadius + i * (dotRadius * 2 + dotSpacing).toFloat(),
                height / 2f,
                dotRadius.toFloat(),
                paint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Parent specs are ignored, so with r = s = 3 the size is always 3*6 + 2*3 = 24 by 6.
        val width = dotCount * dotRadius * 2 + (dotCount - 1) * dotSpacing
        val height = dotRadius * 2
        setMeasuredDimension(width, height)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The visibility value belongs to changedView, which can be an ancestor rather than this
        // view.
        if (visibility == VISIBLE) startAnimationIfNeeded() else stopAnimationIfRunning()
    }
}
