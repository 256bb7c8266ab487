/*
 * Full-screen overlay that, while attached, keeps spawning decoration images that rise from the
 * bottom center along random curves while growing, fading in and fading out. A main-looper Handler
 * drives the loop: attaching posts the first message, each handled message runs one animation and
 * reschedules itself, and detaching drops pending messages. onMeasure supplies the sizes
 * runAnimation depends on, so no bubble appears before the first measure.
 */
package com.jaltabex.lxy.trade.expose

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Path
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.jaltabex.lxy.trade.R
import kotlin.random.Random

class DecorationAnimationView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private lateinit var mHandler: Handler

    private val rotateDegrees = listOf(30f, -30f)
    private val decorations = listOf(
        R.drawable.ic_expose_dec_1,
        R.drawable.ic_expose_dec_2,
        R.drawable.ic_expose_dec_3,
        R.drawable.ic_expose_dec_4,
        R.drawable.ic_expose_dec_5,
    )

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // The message reschedules itself only while attached, so a message already queued at
        // detach ends the loop instead of restarting it.
        mHandler = Handler(Looper.getMainLooper()) {
            if (it.what == MESSAGE_SHOW_ANIMATION) {
                if (isAttachedToWindow) {
                    runAnimation()
                    mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_ANIMATION, ANIMATION_REPEAT_DURATION)
                }
            }
            return@Handler true
        }
    }

    private var bubbleSize: Int = 0
    private var mViewWidth: Double = 0.0
    private var mViewHeight: Double = 0.0
    /**
     * With a 2000 ms run and a new bubble every 350 ms, about six bubbles (2000 / 350 ≈ 5.7) are
     * in flight at once.
     */
    private val animationDuration: Long = 2000

    private fun runAnimation() {
        // Until a positive measure arrives, each tick draws nothing, but the handler still
        // reschedules, so the loop keeps running.
        if (bubbleSize <= 0 || mViewWidth <= 0 || mViewHeight <= 0) return

        val bubble = AppCompatImageView(context)
        bubble.setImageResource(decorations.random())
        bubble.layoutParams = LayoutParams(bubbleSize, bubbleSize)
        // Integer halves of bubbleSize; e.g. a 400x600 view gives bubbleSize 200, start x 100 and
        // start y 500, so the bubble is centered horizontally with its lower half below the bottom
        // edge.
        val originalX = mViewWidth / 2 - bubbleSize / 2
        val originalY = mViewHeight - bubbleSize / 2
        bubble.x = originalX.toFloat()
        bubble.y = originalY.toFloat()
        // 随机旋转角度
        bubble.rotation = rotateDegrees.random()

        // Index 0 puts each new bubble behind the ones already flying.
        addView(bubble, 0)

        val path = Path()

        val targetX = originalX + Random.nextDouble(-mViewWidth / 2, mViewWidth / 2)
        // For the 600-high view with a 200 bubble, the rise is between 400 and 700, so targetY
        // lands between 100 and -200, possibly past the top edge; targetX drifts up to half the
        // width either way.
        val targetY = originalY - Random.nextDouble(mViewHeight * 2 / 3, mViewHeight + bubbleSize / 2)

        // The first control point keeps the start x, so the curve leaves vertically; the second is
        // placed relative to the target so the end bends sideways.
        val controlY1 = originalY - Random.nextDouble(mViewHeight * 3 / 10, mViewHeight)
        val controlX2 = targetX + Random.nextDouble(-mViewWidth * 2 / 5, mViewWidth * 2 / 5)
        val controlY2 = targetY + Random.nextDouble(mViewHeight * 3 / 10, mViewHeight)

        path.moveTo(originalX.toFloat(), originalY.toFloat())

        path.cubicTo(
            originalX.toFloat(),
            controlY1.toFloat(),
            controlX2.toFloat(),
            controlY2.toFloat(),
            targetX.toFloat(),
            targetY.toFloat()
        )
        // Animates the X and Y properties together from the path's coordinates.
        val animPath = ObjectAnimator.ofFloat(bubble, View.X, View.Y, path)

        val scaleX = ObjectAnimator.ofFloat(bubble, View.SCALE_X, 0.8f, 1.2f)
        val scaleY = ObjectAnimator.ofFloat(bubble, View.SCALE_Y, 0.8f, 1.2f)

        // Fades in to full opacity at the midpoint and back out, so bubbles appear and vanish
        // without popping.
        val alpha = ObjectAnimator.ofFloat(bubble, View.ALPHA, 0f, 1f, 0f)

        val set = AnimatorSet()
        set.playTogether(animPath, scaleX, scaleY, alpha)
        set.duration = animationDuration
        set.interpolator = AccelerateDecelerateInterpolator()

        // The bubble is removed on both end and cancel, so finished bubbles do not pile up in the
        // layout.
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                removeView(bubble)
            }

            override fun onAnimationCancel(animation: Animator) {
                removeView(bubble)
            }


            override fun onAnimationRepeat(animation: Animator) {}
        })

        set.start()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mHandler.sendEmptyMessage(MESSAGE_SHOW_ANIMATION)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeMessages(MESSAGE_SHOW_ANIMATION)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec).toDouble()
        mViewHeight = MeasureSpec.getSize(heightMeasureSpec).toDouble()

        // Bubble side is half the measured width, which also sets the start offsets in
        // runAnimation.
        bubbleSize = (mViewWidth / 2).toInt()
    }

    companion object {
        const val TAG = "DecorationAnimationView"
        private const val MESSAGE_SHOW_ANIMATION = 10000
        private const val ANIMATION_REPEAT_DURATION = 350L //every 350ms repeat a new layer of animation
    }
}
