/*
 * Draws a button whose rounded outline is a rotating, fading sweep gradient drawn over the normal
 * button content. The border is invisible until startAnimation sets full opacity and, inside the
 * mainThread block, starts rotationAnimator and then, 500 ms later, fadeOutAnimator. Both
 * animators write into rotationAngle and borderOpacity and invalidate, and drawBorders reads those
 * two fields on every onDraw. animationToken and start are shared by startAnimation, stopAnimation
 * and onDetachedFromWindow, so a delayed fade from an older run is skipped and a running cycle is
 * not restarted.
 */
package com.jaltabex.lxy.ai.agents.square.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatButton
import androidx.core.graphics.toColorInt
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.tk.kernel.core.mainThread
import kotlinx.coroutines.delay

/**
 * 带动态彩色渐变边框的按钮。
 *
 * 调用 [startAnimation] 开始渐变动画。
 */
class GradientBorderButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Set in pixels, and may be replaced in init by the stroke_dp attribute.
     */
    private var stroke: Float = getDp(1).toFloat()
    private var radius: Float = getDp(36).toFloat()

    /**
     * Lazy, so strokeWidth reads stroke only after init has applied any stroke_dp attribute.
     */
    private val gradientPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.style = Paint.Style.STROKE
            strokeWidth = stroke
        }
    }


    /**
     * Starts and ends on the same color, so the sweep has no visible seam where it wraps at 360
     * degrees.
     */
    private val gradientColors: IntArray = intArrayOf(
        "#FF4545".toColorInt(),
        "#FFE74C".toColorInt(),
        "#99FF6A".toColorInt(),
        "#FFFFFF".toColorInt(),
        "#538DFF".toColorInt(),
        "#FFFFFF".toColorInt(),
        "#99FF6A".toColorInt(),
        "#FFE74C".toColorInt(),
        "#FF4545".toColorInt()
    )

    /**
     * Starts at 0, so nothing is drawn until startAnimation sets it to 1; the fade animator then
     * lowers it back to 0.
     */
    private var rotationAngle: Float = 90f
    private var borderOpacity = 0f
    internal var start = false
    /**
     * Each start, stop or detach increments this, so a start run whose number no longer matches
     * will not begin its delayed fade.
     */
    private var animationToken = 0


    /**
     * Runs 3000 ms, once. The offset of 185 means the angle runs from 185 at the start to 545 at
     * the end.
     */
    internal val rotationAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 3000
            repeatCount = 0
            interpolator = DecelerateInterpolator()
            addUpdateListener { animation ->
                rotationAngle = (animation.animatedValue as Float) + 185
                invalidate()
            }
        }
    }
    /**
     * Starts 500 ms after rotation and lasts 2500 ms, so it ends at the same 3000 ms mark as the
     * rotation.
     */
    internal val fadeOutAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 2500
            addUpdateListener { animation ->
                borderOpacity = animation.animatedValue as Float
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Clearing start here lets a later startAnimation call run a new cycle once the
                // fade has finished.
                override fun onAnimationEnd(animation: Animator) {
                    rotationAnimator.cancel()
                    fadeOutAnimator.cancel()
                    start = false

                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    init {
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.GradientBorderButton)
            // getDimension returns pixels, and when the attribute is absent it keeps the default
            // already in the field.
            radius = attributes.getDimension(
                R.styleable.GradientBorderButton_radius_dp,
                radius
            )
            stroke = attributes.getDimension(
                R.styleable.GradientBorderButton_stroke_dp,
                stroke
            )
            attributes.recycle()
        }
        // With no background, the gradient outline drawn in onDraw is the only frame.
        setBackgroundColor(Color.TRANSPARENT)
        background = null
    }


    private fun drawBorders(canvas: Canvas) {
        val centerX = width / 2f
        val centerY = height / 2f
        // The rect is inset by half the stroke so the stroke stays inside the view; with stroke 2
        // and width 100, left is 1 and right is 99.
        val rect = RectF(
            stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2
        )
        // Passing null positions spreads the nine colors evenly around the center.
        val shader = SweepGradient(centerX, centerY, gradientColors, null)
        val matrix = Matrix()
        matrix.postRotate(rotationAngle, centerX, centerY)
        shader.setLocalMatrix(matrix)
        gradientPaint.shader = shader
        // Converts opacity to 0–255; for example, 0.5 gives 127.
        gradientPaint.alpha = (255 * borderOpacity).toInt()
        canvas.drawRoundRect(rect, radius, radius, gradientPaint)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here stops a pending fade from starting after the view has left the window.
        animationToken++
        rotationAnimator.cancel()
        fadeOutAnimator.cancel()
        start = false
    }

    override fun onDraw(canvas: Canvas) {
        // 先画文字
        super.onDraw(canvas)
        // 再画渐变边框（叠加在文字之上）
        drawBorders(canvas)
    }

    fun startAnimation() {
        // Ignores calls while a cycle is running; start is cleared by the fade end, stopAnimation
        // or detach.
        if (start) return
        start = true
        val token = ++animationToken
        borderOpacity = 1f
        rotationAngle = 90f
        mainThread {
            rotationAnimator.start()
            // If stopAnimation or a detach runs during this wait, the token changes and the fade
            // is skipped.
            delay(500)
            if (token == animationToken) fadeOutAnimator.start()
        }
    }

    fun stopAnimation() {
        animationToken++
        rotationAnimator.cancel()
        fadeOutAnimator.cancel()
        start = false
        // Zero opacity hides the border at once, and the invalidate below redraws without it.
        borderOpacity = 0f
        rotationAngle = 90f
        invalidate()
    }
}
