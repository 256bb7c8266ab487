package com.jaltabex.lxy.webview.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Thin loading bar over a web page. start() shows it and creeps towards 90% until the page
 * reports progress; setProgress moves it to the given percentage; stop() fills it and hides it.
 */
class WebViewProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#3C7BF6") }
    private var progress = 0f
    private var animator: ValueAnimator? = null

    fun start() {
        visibility = VISIBLE
        animateTo(90f, 3000)
    }

    fun setProgress(newProgress: Int) {
        val target = newProgress.coerceIn(0, 100).toFloat()
        if (target > progress) {
            visibility = VISIBLE
            animateTo(target, 200)
        }
    }

    fun stop() {
        animator?.cancel()
        progress = 100f
        invalidate()
        postDelayed({
            visibility = GONE
            progress = 0f
        }, 200)
    }

    private fun animateTo(target: Float, duration: Long) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(progress, target).apply {
            this.duration = duration
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), paint)
    }
}
