package com.jaltabex.lxy.initprofile.physicslayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A FrameLayout whose children move as bodies of a physics world (see Physics): they are laid out
 * as usual, then the world takes them over and redraws them every frame. Children can come from a
 * PhysicsAdapter, placed once by a PhysicsPlacementStrategy or the adapter's initial centers.
 */
open class PhysicsFrameLayout : FrameLayout {

    lateinit var physics: Physics
        private set

    constructor(context: Context) : super(context) {
        initPhysics()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPhysics()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPhysics()
    }

    private fun initPhysics() {
        physics = Physics(this)
        // The world steps from onDraw, which a ViewGroup skips unless told otherwise.
        setWillNotDraw(false)
    }

    /** Shows the adapter's items as children, replacing the children of a previous adapter. */
    fun <T> setPhysicsAdapter(adapter: PhysicsAdapter<T>, placementStrategy: PhysicsPlacementStrategy? = null) {
        PhysicsAdapterController.attach(this, adapter, placementStrategy)
    }

    fun clearPhysicsAdapter() {
        PhysicsAdapterController.clear(this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        physics.onSizeChanged(w, h)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // New adapter children get their first place before the world picks them up.
        PhysicsAdapterController.applyPlacement(this)
        physics.onLayout(changed)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        physics.onDraw(canvas)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return physics.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return physics.onTouchEvent(event) || super.onTouchEvent(event)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Frame layout params that carry the child's physics config (a default box until set). */
    class LayoutParams : FrameLayout.LayoutParams, PhysicsLayoutParams {
        override val config: PhysicsConfig = PhysicsConfig()

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(width: Int, height: Int) : super(width, height)
    }
}
