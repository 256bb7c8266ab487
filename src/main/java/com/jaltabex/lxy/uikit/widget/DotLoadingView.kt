/*
 * Draws three gray dots in a row whose opacities pulse through one ValueAnimator per dot,
 * staggered so the pulse travels across them. Animation starts on attach or when the view becomes
 * visible, and it stops on detach or when the view is hidden. The isAnimating flag keeps these
 * overlapping triggers from starting duplicate animators.
 */
package com.jaltabex.lxy.uikit.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class DotLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#848484")
        style = Paint.Style.FILL
    }
    private val dotCount = 3
    private val dotRadius = 3.dp
    private val dotSpacing = 3.dp

    /**
     * Starting at 0.3 keeps each dot dim until its animator's start delay has passed.
     */
    private val alphas = FloatArray(dotCount) { 0.3f }
    private val animators = mutableListOf<ValueAnimator>()

    private var isAnimating = false

    private fun startAnimationIfNeeded() {
        if (isAnimating || !isShown || !isAttachedToWindow) return
        isAnimating = true

        animators.clear()
        for (i in 0 until dotCount) {
            // Each cycle goes 0.3 to 1 and back in 1000 ms; delays of 0, 250 and 500 ms offset the
            // three dots.
            val animator = ValueAnimator.ofFloat(0.3f, 1f, 0.3f).apply {
                duration = 1000
                startDelay = (i * 250L)
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                addUpdateListener {
                    alphas[i] = it.animatedValue as Float
                    invalidate()
                }
            }
            animators.add(animator)
            animator.start()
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
        val startX = dotRadius

        repeat(dotCount) { i ->
            paint.alpha = (255 * alphas[i]).toInt()
            // Dot i is centred at r + i(2r + s), so with equal radius and spacing the centres fall
            // at r, 4r and 7r.
            val cx = startX + i * (dotRadius * 2 + dotSpacing)
            val cy = height / 2f
            canvas.drawCircle(cx.toFloat(), cy, dotRadius.toFloat(), paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored; for example, r = s = 6 px gives 48 by 12 px.
        val totalWidth = (dotRadius * 2 * dotCount) + (dotSpacing * (dotCount - 1))
        val totalHeight = dotRadius * 2
        setMeasuredDimension(totalWidth, totalHeight)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The change may come from an ancestor, which is why starting also checks isShown and
        // attachment.
        if (visibility == VISIBLE) {
            startAnimationIfNeeded()
        } else {
            stopAnimationIfRunning()
        }
    }
}
