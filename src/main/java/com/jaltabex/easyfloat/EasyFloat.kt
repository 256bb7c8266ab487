package com.jaltabex.easyfloat

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jaltabex.easyfloat.enums.SidePattern
import java.lang.ref.WeakReference

/**
 * Draggable views floating over one activity's content. A float is built with [with], shown with
 * [Builder.show] and removed by tag with [dismiss] (or with its activity).
 */
object EasyFloat {

    private const val DEFAULT_TAG = "default"

    private val floats = HashMap<String, WeakReference<View>>()

    @JvmStatic
    fun with(activity: Activity): Builder = Builder(activity)

    /** Removes the float with this tag, if it is showing. */
    @JvmStatic
    @JvmOverloads
    fun dismiss(tag: String? = null) {
        val view = floats.remove(tag ?: DEFAULT_TAG)?.get() ?: return
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /** Callbacks of a float, set in [Builder.registerCallback]. */
    class Callbacks {
        internal var createResult: ((Boolean, String?, View?) -> Unit)? = null
        internal var touchEvent: ((View, MotionEvent) -> Unit)? = null
        internal var dragEnd: ((View) -> Unit)? = null

        /** Whether the float was created, the failure reason, and the float view. */
        fun createResult(action: (Boolean, String?, View?) -> Unit) {
            createResult = action
        }

        fun touchEvent(action: (View, MotionEvent) -> Unit) {
            touchEvent = action
        }

        fun dragEnd(action: (View) -> Unit) {
            dragEnd = action
        }
    }

    class Builder internal constructor(activity: Activity) {
        private val activityRef = WeakReference(activity)
        private var sidePattern = SidePattern.DEFAULT
        private var immersionStatusBar = false
        private var gravity = Gravity.START or Gravity.TOP
        private var offsetX = 0
        private var offsetY = 0
        private var layoutId = 0
        private var invokeView: ((View) -> Unit)? = null
        private var tag: String = DEFAULT_TAG
        private val callbacks = Callbacks()

        fun setSidePattern(pattern: SidePattern) = apply { sidePattern = pattern }

        /** Whether the float may go under the status bar. */
        fun setImmersionStatusBar(immersion: Boolean) = apply { immersionStatusBar = immersion }

        /** Start position: gravity in the content area, moved by the offsets. */
        @JvmOverloads
        fun setGravity(gravity: Int, offsetX: Int = 0, offsetY: Int = 0) = apply {
            this.gravity = gravity
            this.offsetX = offsetX
            this.offsetY = offsetY
        }

        /** The float's layout; [invokeView] sets up the inflated view. */
        @JvmOverloads
        fun setLayout(layoutId: Int, invokeView: ((View) -> Unit)? = null) = apply {
            this.layoutId = layoutId
            this.invokeView = invokeView
        }

        fun setTag(tag: String?) = apply { this.tag = tag ?: DEFAULT_TAG }

        fun registerCallback(builder: Callbacks.() -> Unit) = apply { callbacks.builder() }

        fun show() {
            val activity = activityRef.get()
            if (activity == null || activity.isFinishing) {
                callbacks.createResult?.invoke(false, "activity is not available", null)
                return
            }
            if (layoutId == 0) {
                callbacks.createResult?.invoke(false, "no layout set", null)
                return
            }
            if (floats[tag]?.get()?.parent != null) {
                callbacks.createResult?.invoke(false, "a float with tag $tag is showing", null)
                return
            }
            val content: FrameLayout = activity.findViewById(android.R.id.content) ?: run {
                callbacks.createResult?.invoke(false, "activity has no content view", null)
                return
            }
            val root: FrameLayout = if (immersionStatusBar) activity.window.decorView as? FrameLayout ?: content else content
            val view = LayoutInflater.from(activity).inflate(layoutId, root, false)
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity
            )
            root.addView(view, lp)
            view.translationX = offsetX.toFloat()
            view.translationY = offsetY.toFloat()
            invokeView?.invoke(view)
            enableDrag(view, root)
            floats[tag] = WeakReference(view)
            callbacks.createResult?.invoke(true, null, view)
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun enableDrag(view: View, parent: ViewGroup) {
            val slop = ViewConfiguration.get(view.context).scaledTouchSlop
            var lastX = 0f
            var lastY = 0f
            var downX = 0f
            var downY = 0f
            var dragging = false
            view.setOnTouchListener { v, event ->
                callbacks.touchEvent?.invoke(v, event)
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.rawX; downY = event.rawY
                        lastX = downX; lastY = downY
                        dragging = false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (!dragging && (Math.abs(event.rawX - downX) > slop || Math.abs(event.rawY - downY) > slop)) {
                            dragging = true
                        }
                        if (dragging) {
                            moveBy(v, parent, event.rawX - lastX, event.rawY - lastY)
                        }
                        lastX = event.rawX; lastY = event.rawY
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (dragging) {
                            settle(v, parent)
                        } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                            v.performClick()
                        }
                    }
                }
                true
            }
        }

        /** Moves the view, keeping it inside the parent. */
        private fun moveBy(v: View, parent: ViewGroup, dx: Float, dy: Float) {
            val minX = -v.left.toFloat()
            val maxX = (parent.width - v.right).toFloat()
            val minY = -v.top.toFloat()
            val maxY = (parent.height - v.bottom).toFloat()
            v.translationX = (v.translationX + dx).coerceIn(minOf(minX, maxX), maxOf(minX, maxX))
            v.translationY = (v.translationY + dy).coerceIn(minOf(minY, maxY), maxOf(minY, maxY))
        }

        /** Moves the released view to the side its [SidePattern] asks for. */
        private fun settle(v: View, parent: ViewGroup) {
            val leftX = -v.left.toFloat()
            val rightX = (parent.width - v.right).toFloat()
            val target = when (sidePattern) {
                SidePattern.RESULT_LEFT -> leftX
                SidePattern.RESULT_RIGHT -> rightX
                SidePattern.RESULT_HORIZONTAL ->
                    if (v.left + v.translationX + v.width / 2f < parent.width / 2f) leftX else rightX
                SidePattern.DEFAULT -> null
            }
            if (target == null || target == v.translationX) {
                callbacks.dragEnd?.invoke(v)
                return
            }
            ValueAnimator.ofFloat(v.translationX, target).apply {
                duration = 200
                addUpdateListener { v.translationX = it.animatedValue as Float }
                addListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        callbacks.dragEnd?.invoke(v)
                    }
                })
                start()
            }
        }
    }
}
