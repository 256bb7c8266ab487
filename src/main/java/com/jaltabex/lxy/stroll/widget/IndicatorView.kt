/*
 * A rounded bar in the theme's primary colour that slides horizontally between pixel ranges to
 * mark a selection. animateToPosition moves it from its current edges to new ones over 200 ms,
 * while setPosition jumps straight there. onDraw paints whatever currentLeft and currentRight
 * hold. The view neither takes focus nor consumes touches, so taps reach the views underneath.
 */
package com.jaltabex.lxy.stroll.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltabex.lxy.uikit.R

/**
 * 自定义指示器视图，绘制带位移动画的圆角矩形指示器
 */
class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.theme_color_primary)
        style = Paint.Style.FILL
    }
    
    private val indicatorHeight = 3f * resources.displayMetrics.density
    /**
     * At density 2 this gives a 3 px corner radius, while the bar's vertical extent comes from the
     * view height in onDraw.
     */
    private val indicatorCornerRadius = 1.5f * resources.displayMetrics.density
    
    private var animator: ValueAnimator? = null
    private var currentLeft = 0f
    private var currentRight = 0f
    private var targetLeft = 0f
    private var targetRight = 0f
    
    init {
        // 设置为不可点击，让点击事件穿透到下面的View
        isClickable = false
        isFocusable = false
        setBackgroundColor(android.graphics.Color.TRANSPARENT)
    }
    
    /**
     * 设置指示器位置（带动画）
     * @param left 目标位置的左边界
     * @param right 目标位置的右边界
     */
    fun animateToPosition(left: Float, right: Float) {
        // Cancelling first stops an older animation from overwriting the edges once the new one
        // starts.
        animator?.cancel()
        
        targetLeft = left
        targetRight = right
        
        // An empty or inverted range, such as the initial 0 to 0, has nothing to animate from, so
        // the bar jumps straight to the target.
        if (currentRight <= currentLeft) {
            // 初始位置，不需要动画
            currentLeft = left
            currentRight = right
            invalidate()
            return
        }
        
        // 使用ValueAnimator实现动画
        val startLeft = currentLeft
        val startRight = currentRight
        // Example: moving from 0..100 to 200..300, the frame at fraction 0.5 draws 100..200.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                // Each frame places the indicator at the given fraction of the way from the start,
                // so at 0.5 half of the gap is closed. At fraction 1 the position lands exactly on the target.
                currentLeft = startLeft + (targetLeft - startLeft) * fraction
                currentRight = startRight + (targetRight - startRight) * fraction
                invalidate()
            }
            start()
        }
    }
    
    /**
     * 立即设置指示器位置（无动画）
     */
    fun setPosition(left: Float, right: Float) {
        // Cancelling keeps a running animator's next frame from dragging the bar back toward its
        // old target.
        animator?.cancel()
        currentLeft = left
        currentRight = right
        invalidate()
    }
    
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        // Like the check in animateToPosition, an empty range draws nothing.
        if (currentRight <= currentLeft) return
        
        // 绘制圆角矩形指示器
        canvas.drawRoundRect(
            currentLeft,
            0f,
            currentRight,
            height.toFloat(),
            indicatorCornerRadius,
            indicatorCornerRadius,
            paint
        )
    }
    
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 不消费任何触摸事件，让事件传递到下面的View
        return false
    }
    
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This stops the update listener from invalidating a view that is no longer attached.
        animator?.cancel()
    }
}
