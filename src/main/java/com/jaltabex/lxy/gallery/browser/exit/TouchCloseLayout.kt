package com.jaltabex.lxy.gallery.browser.exit

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Drag-to-close container of the media browser: dragging the content along [orientation] moves
 * and shrinks it while the background fades; released below the close scale it reports a close,
 * otherwise it springs back.
 */
class TouchCloseLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnTouchCloseListener {
        fun onTouchClose(scale: Float)
        fun onStartTouch()
        fun onEndTouch()
        fun onTouchScale(scale: Float)
    }

    /** When true, drags are left to the children. */
    var disEnableTouchClose = false

    private var orientation = TouchCloseOrientation.VERTICAL
    private var closeScale = 0.8f
    private var viewPager: ViewPager2? = null
    private var touchView: View? = null
    private var backgroundView: View? = null
    private var listener: OnTouchCloseListener? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private var currentScale = 1f

    fun setOrientation(orientation: TouchCloseOrientation) {
        this.orientation = orientation
    }

    /** Scale below which a release closes. */
    fun setTouchCloseScale(scale: Float) {
        closeScale = scale
    }

    fun setViewPager2(pager: ViewPager2) {
        viewPager = pager
    }

    /** The view that moves with the finger and the background that fades. */
    fun setTouchView(view: View, background: View?) {
        touchView = view
        backgroundView = background
    }

    fun setOnTouchCloseListener(listener: OnTouchCloseListener?) {
        this.listener = listener
    }

    private fun dragDistance(event: MotionEvent): Float =
        if (orientation == TouchCloseOrientation.VERTICAL) event.rawY - downY else event.rawX - downX

    private fun crossDistance(event: MotionEvent): Float =
        if (orientation == TouchCloseOrientation.VERTICAL) event.rawX - downX else event.rawY - downY

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (disEnableTouchClose || touchView == null) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (ev.pointerCount > 1) return false
                if (viewPager?.scrollState == ViewPager2.SCROLL_STATE_DRAGGING) return false
                val main = dragDistance(ev)
                // Only a drag downward (or to the end) that is mostly along the close direction.
                if (main > touchSlop && abs(main) > abs(crossDistance(ev)) * 1.5f) {
                    dragging = true
                    listener?.onStartTouch()
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragging) return super.onTouchEvent(event)
        val view = touchView ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                val extent = if (orientation == TouchCloseOrientation.VERTICAL) height else width
                val progress = (abs(dragDistance(event)) / extent.coerceAtLeast(1)).coerceIn(0f, 1f)
                currentScale = 1f - progress * 0.5f
                view.translationX = dx
                view.translationY = dy
                view.scaleX = currentScale
                view.scaleY = currentScale
                backgroundView?.alpha = currentScale
                listener?.onTouchScale(currentScale)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                if (event.actionMasked == MotionEvent.ACTION_UP && currentScale < closeScale) {
                    listener?.onTouchClose(currentScale)
                } else {
                    restore(view)
                }
            }
        }
        return true
    }

    private fun restore(view: View) {
        val startX = view.translationX
        val startY = view.translationY
        val startScale = currentScale
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 200
            addUpdateListener {
                val f = it.animatedValue as Float
                view.translationX = startX * f
                view.translationY = startY * f
                currentScale = 1f - (1f - startScale) * f
                view.scaleX = currentScale
                view.scaleY = currentScale
                backgroundView?.alpha = currentScale
                listener?.onTouchScale(currentScale)
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    listener?.onEndTouch()
                }
            })
            start()
        }
    }
}
