/*
 * Hosts one GroupedBubbleTagView, bobs it up and down, and runs a particle effect whose circles
 * are drawn by drawParticles at this view's offset within its parent. bind stores the item id and
 * show-particles flag. On a new id it restarts the float animation and the particles. Animators
 * start only while attached to a window. onAttachedToWindow restarts them from the stored id and
 * flag, and onDetachedFromWindow cancels them. A repeating ticker and a one-shot fade animator
 * update shared time and alpha fields, then invalidate the parent so it redraws the particles.
 */
package com.jaltabex.lxy.initprofile.physicslayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import kotlin.math.roundToInt

internal class GroupedBubbleFloatingView(
    context: Context
) : FrameLayout(context) {

    private val bubbleView = GroupedBubbleTagView(context)
    private var floatAnimator: ObjectAnimator? = null
    private var itemId: Long? = null
    /**
     * Bob amplitude in pixels, the same 3dp as the overflow padding in init; the bubble swings
     * from -amplitude to +amplitude, so with density 2 it travels between -6px and +6px.
     */
    private val floatAmplitude = resources.displayMetrics.density * 3f

    private val particlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private var particleAnimator: ValueAnimator? = null
    private var particleFadeAnimator: ValueAnimator? = null
    private var particleSpecs: List<GroupedBubbleParticleSpec> = emptyList()
    /**
     * Time base for particle motion, reset on every startParticleEffect, so motion restarts from
     * zero each time.
     */
    private var particleStartNanos = 0L
    /**
     * Fade multiplier from 0 to 1; drawParticles draws nothing while it is 0.
     */
    private var particleAlpha = 0f
    private var particleElapsedSeconds = 0.0
    /**
     * Last flag passed through bind, kept while detached so onAttachedToWindow can start particles
     * later.
     */
    private var shouldShowParticles = false

    init {
        val overflowPadding = (resources.displayMetrics.density * 3f).roundToInt()
        clipChildren = false
        clipToPadding = false
        setPadding(overflowPadding, overflowPadding, overflowPadding, overflowPadding)
        addView(
            bubbleView,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
    }

    /**
     * drawParticles offsets by this view's x and y, which places the particles in the parent's
     * space, so the parent is invalidated rather than this view.
     */
    private fun invalidateParticles() {
        (parent as? View)?.invalidate()
    }

    private fun startFloatAnimationIfAttached() {
        if (!isAttachedToWindow) {
            return
        }
        // Needs a bound id for the phase, and a running animator is never replaced, so repeated
        // calls don't stack animators.
        val boundItemId = itemId ?: return
        if (floatAnimator != null) {
            return
        }
        floatAnimator = ObjectAnimator.ofFloat(
            bubbleView,
            TRANSLATION_Y,
            -floatAmplitude,
            floatAmplitude
        ).apply {
            duration = 2400L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            start()
            // Seeking after start puts the bubble at an id-dependent point of the 2400 ms cycle
            // instead of starting every bubble at -amplitude.
            currentPlayTime = GroupedBubbleFloatMotion.startPlayTime(boundItemId)
        }
    }

    private fun startParticleEffect(boundItemId: Long) {
        // Clears the old animators and resets alpha to 0, so a restart fades in again.
        stopParticleEffect()
        particleSpecs = GroupedBubbleParticleMotion.createSpecs(boundItemId)
        particleStartNanos = System.nanoTime()
        particleAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = PARTICLE_TICKER_DURATION_MS
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                // Elapsed time comes from nanoTime, not animatedValue, so the ticker's 16-second
                // repeat never makes the motion jump back.
                particleElapsedSeconds = GroupedBubbleParticleMotion.elapsedSeconds(
                    startNanos = particleStartNanos,
                    nowNanos = System.nanoTime()
                )
                invalidateParticles()
            }
            start()
        }
        particleFadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = PARTICLE_FADE_DURATION_MS
            interpolator = LinearInterpolator()
            addUpdateListener {
                particleAlpha = (it.animatedValue as Float)
                invalidateParticles()
            }
            start()
        }
    }

    private fun stopParticleEffect() {
        particleAnimator?.cancel()
        particleAnimator = null
        particleFadeAnimator?.cancel()
        particleFadeAnimator = null
        particleSpecs = emptyList()
        particleAlpha = 0f
        invalidateParticles()
    }

    private fun updateParticleEffect(
        boundItemId: Long,
        showParticles: Boolean,
        itemChanged: Boolean
    ) {
        // Rebinding the same item with an unchanged flag keeps the running particles, without
        // resetting time or fade.
        if (!itemChanged && shouldShowParticles == showParticles) {
            return
        }
        shouldShowParticles = showParticles
        // While detached, only the flag is recorded; onAttachedToWindow starts the effect.
        if (showParticles && isAttachedToWindow) {
            startParticleEffect(boundItemId)
        } else {
            stopParticleEffect()
        }
    }

    fun bind(
        itemId: Long,
        text: CharSequence,
        state: GroupedBubbleViewState,
        onClick: (() -> Unit)?
    ) {
        // Compared before assignment; the first bind counts as changed because the stored id
        // starts as null.
        val changedItem = this.itemId != itemId
        this.itemId = itemId
        bubbleView.setBubbleText(text)
        bubbleView.updateSelectionStyle(state.isSelected)
        bubbleView.setOnClickListener { onClick?.invoke() }
        updateParticleEffect(
            boundItemId = itemId,
            showParticles = state.showParticles,
            itemChanged = changedItem
        )
        // The same id keeps its running float animation and phase.
        if (changedItem) {
            // 按新 itemId 重新开始浮动动画。
            floatAnimator?.cancel()
            floatAnimator = null
            startFloatAnimationIfAttached()
        }
    }

    fun drawParticles(canvas: Canvas) {
        if (particleAlpha <= 0f || particleSpecs.isEmpty()) {
            return
        }
        // View.x and View.y include translation, so the centre follows the bobbing bubble.
        val centerX = this.x + bubbleView.x + bubbleView.width / 2f
        val centerY = this.y + bubbleView.y + bubbleView.height / 2f
        // 粒子围绕此半径生成。
        val baseRadiusPx = minOf(bubbleView.width, bubbleView.height) / 2f
        particleSpecs.forEach { spec ->
            val position = GroupedBubbleParticleMotion.position(
                spec = spec,
                elapsedSeconds = particleElapsedSeconds,
                bubbleRadiusPx = baseRadiusPx
            )
            val visual = GroupedBubbleParticleMotion.visualState(
                spec = spec,
                elapsedSeconds = particleElapsedSeconds
            )
            // Converts the dp diameter to a pixel radius, e.g. diameterDp 4, density 3 and scale 1
            // give 6px.
            val radiusPx = spec.diameterDp * resources.displayMetrics.density / 2f * visual.scale
            particlePaint.color = visual.color
            // Combines each particle's own alpha with the shared fade-in.
            particlePaint.alpha = GroupedBubbleParticleMotion.paintAlpha(
                visualAlpha = visual.alpha,
                fadeAlpha = particleAlpha
            )
            particlePaint.shader = null
            canvas.drawCircle(
                centerX + position.x,
                centerY + position.y,
                radiusPx,
                particlePaint
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startFloatAnimationIfAttached()
        if (shouldShowParticles) {
            // Particles are restarted with a fresh time base, because detaching stopped them.
            itemId?.let { startParticleEffect(it) }
        }
    }

    override fun onDetachedFromWindow() {
        floatAnimator?.cancel()
        floatAnimator = null
        stopParticleEffect()
        // Clears whatever offset the cancelled animation left, so a reattached bubble starts from
        // centre.
        bubbleView.translationY = 0f
        super.onDetachedFromWindow()
    }

    private companion object {
        /**
         * Matters only as the repeat period, because motion time comes from nanoTime.
         */
        private const val PARTICLE_TICKER_DURATION_MS = 16_000L
        private const val PARTICLE_FADE_DURATION_MS = 180L
    }
}
