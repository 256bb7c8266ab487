package com.jaltabex.lxy.initprofile.physicslayout

import android.graphics.Canvas
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import com.jaltabex.lxy.initprofile.R
import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.PolygonShape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.Body
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.FixtureDef
import org.jbox2d.dynamics.World

/**
 * The JBox2D world behind a physics layout: one body per laid-out child (its PhysicsConfig from
 * Physics.setPhysicsConfig or the child's PhysicsLayoutParams, a default box otherwise), static
 * bounds along the layout's edges, and one world step per frame, after which every child is
 * moved and rotated to its body. The world is rebuilt on each layout; bodies of children that
 * stay keep their velocity. With fling enabled a child can be dragged and thrown.
 */
class Physics(private val viewGroup: ViewGroup) {

    companion object {
        const val NO_GRAVITY = 0f
        const val EARTH_GRAVITY = 9.8f

        /** One world step per frame at 60 frames a second. */
        private const val FRAME_RATE = 1f / 60f

        /** Screen pixels per world meter, per dp of density. */
        private const val PIXELS_PER_METER_PER_DP = 40f

        /** Thickness of the edge bounds, in dp. */
        private const val BOUNDS_SIZE_DP = 20f

        /** The body a child is simulated with, or null before the world is built. */
        fun getBody(view: View): Body? = view.getTag(R.id.physics_layout_body_tag) as? Body

        /** The config a child's body is built from on the next layout; null falls back. */
        fun setPhysicsConfig(view: View, config: PhysicsConfig?) {
            view.setTag(R.id.physics_layout_config_tag, config)
        }

        fun getPhysicsConfig(view: View): PhysicsConfig? =
            view.getTag(R.id.physics_layout_config_tag) as? PhysicsConfig
                ?: (view.layoutParams as? PhysicsLayoutParams)?.config
    }

    var isPhysicsEnabled = true
        set(value) {
            field = value
            viewGroup.invalidate()
        }
    var isFlingEnabled = false
    var hasBounds = true
    var gravityX = NO_GRAVITY
    var gravityY = EARTH_GRAVITY
    var velocityIterations = 8
    var positionIterations = 3

    private val density = viewGroup.resources.displayMetrics.density
    var pixelsPerMeter = PIXELS_PER_METER_PER_DP * density

    private var world: World? = null
    private val bounds = ArrayList<Bound>()
    private var width = 0
    private var height = 0

    private var draggedView: View? = null
    private var velocityTracker: VelocityTracker? = null
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    fun metersToPixels(meters: Float): Float = meters * pixelsPerMeter

    fun pixelsToMeters(pixels: Float): Float = pixels / pixelsPerMeter

    fun onSizeChanged(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    /** Rebuilds the world from the children's current places after they are laid out. */
    fun onLayout(changed: Boolean) {
        createWorld()
    }

    fun onDraw(canvas: Canvas) {
        if (!isPhysicsEnabled) return
        val world = world ?: return
        world.step(FRAME_RATE, velocityIterations, positionIterations)
        for (index in 0 until viewGroup.childCount) {
            val view = viewGroup.getChildAt(index)
            val body = getBody(view) ?: continue
            if (view === draggedView) continue
            view.x = metersToPixels(body.position.x) - view.width / 2f
            view.y = metersToPixels(body.position.y) - view.height / 2f
            view.rotation = Math.toDegrees(body.angle.toDouble()).toFloat() % 360f
        }
        viewGroup.invalidate()
    }

    private fun createWorld() {
        // Bodies of the views still present carry their motion into the new world.
        val oldViews = ArrayList<View>()
        val oldBodies = ArrayList<Body?>()
        for (index in 0 until viewGroup.childCount) {
            val view = viewGroup.getChildAt(index)
            oldViews.add(view)
            oldBodies.add(getBody(view))
        }
        world = World(Vec2(gravityX, gravityY))
        bounds.clear()
        if (hasBounds) enableBounds()
        val currentViews = oldViews.toList()
        val carried = matchExistingPhysicsBodiesByView(oldViews, oldBodies, currentViews)
        currentViews.forEachIndexed { index, view ->
            val body = createBody(view)
            val old = carried.getOrNull(index)
            if (body != null && old != null) {
                body.linearVelocity = old.linearVelocity
                body.angularVelocity = old.angularVelocity
            }
        }
    }

    private fun createBody(view: View): Body? {
        val world = world ?: return null
        if (view.visibility == View.GONE || view.width <= 0 || view.height <= 0) {
            view.setTag(R.id.physics_layout_body_tag, null)
            return null
        }
        val config = getPhysicsConfig(view) ?: PhysicsConfig()
        val bodyDef: BodyDef = config.bodyDef
        bodyDef.position.set(
            pixelsToMeters(view.x + view.width / 2f),
            pixelsToMeters(view.y + view.height / 2f)
        )
        bodyDef.angle = Math.toRadians(view.rotation.toDouble()).toFloat()
        val fixtureDef: FixtureDef = config.fixtureDef
        fixtureDef.shape = when (config.shape) {
            Shape.RECTANGLE -> PolygonShape().apply {
                setAsBox(
                    pixelsToMeters(view.width / 2f + config.collisionMargin),
                    pixelsToMeters(view.height / 2f + config.collisionMargin)
                )
            }
            Shape.CIRCLE -> CircleShape().apply {
                m_radius = pixelsToMeters(
                    calculateCircleRadius(view.width, view.height, config.radius, config.collisionMargin)
                )
            }
        }
        val body = world.createBody(bodyDef)
        body.createFixture(fixtureDef)
        view.setTag(R.id.physics_layout_body_tag, body)
        return body
    }

    private fun enableBounds() {
        val size = BOUNDS_SIZE_DP * density
        createBound(width.toFloat(), size, Bound.Side.TOP, width / 2f, -size / 2f)
        createBound(width.toFloat(), size, Bound.Side.BOTTOM, width / 2f, height + size / 2f)
        createBound(size, height.toFloat(), Bound.Side.LEFT, -size / 2f, height / 2f)
        createBound(size, height.toFloat(), Bound.Side.RIGHT, width + size / 2f, height / 2f)
    }

    private fun createBound(widthInPixels: Float, heightInPixels: Float, side: Bound.Side, centerX: Float, centerY: Float) {
        val world = world ?: return
        val bodyDef = BodyDef().apply {
            type = BodyType.STATIC
            position.set(pixelsToMeters(centerX), pixelsToMeters(centerY))
        }
        val box = PolygonShape().apply {
            setAsBox(pixelsToMeters(widthInPixels / 2f), pixelsToMeters(heightInPixels / 2f))
        }
        val fixtureDef = FixtureDef().apply {
            shape = box
            density = 0.5f
            friction = 0.3f
            restitution = 0.5f
        }
        val body = world.createBody(bodyDef)
        body.createFixture(fixtureDef)
        bounds.add(Bound(widthInPixels, heightInPixels, body, side))
    }

    fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isFlingEnabled || ev.actionMasked != MotionEvent.ACTION_DOWN) return false
        draggedView = findChildAt(ev.x, ev.y)
        return draggedView != null
    }

    /** Drags the touched child along with the finger and throws it with the finger's speed. */
    fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!isFlingEnabled) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (draggedView == null) draggedView = findChildAt(ev.x, ev.y)
                if (draggedView == null) return false
                velocityTracker = VelocityTracker.obtain()
                velocityTracker?.addMovement(ev)
                lastTouchX = ev.x
                lastTouchY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val view = draggedView ?: return false
                velocityTracker?.addMovement(ev)
                view.x += ev.x - lastTouchX
                view.y += ev.y - lastTouchY
                lastTouchX = ev.x
                lastTouchY = ev.y
                getBody(view)?.setTransform(
                    Vec2(pixelsToMeters(view.x + view.width / 2f), pixelsToMeters(view.y + view.height / 2f)),
                    getBody(view)?.angle ?: 0f
                )
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val view = draggedView ?: return false
                velocityTracker?.let { tracker ->
                    tracker.addMovement(ev)
                    tracker.computeCurrentVelocity(1000)
                    getBody(view)?.linearVelocity =
                        Vec2(pixelsToMeters(tracker.xVelocity), pixelsToMeters(tracker.yVelocity))
                    tracker.recycle()
                }
                velocityTracker = null
                draggedView = null
            }
        }
        return true
    }

    private fun findChildAt(x: Float, y: Float): View? {
        for (index in viewGroup.childCount - 1 downTo 0) {
            val child = viewGroup.getChildAt(index)
            if (child.visibility == View.VISIBLE && getBody(child) != null &&
                x >= child.x && x < child.x + child.width && y >= child.y && y < child.y + child.height
            ) {
                return child
            }
        }
        return null
    }
}
