/*
 * Computes the motion and look of the particles around a bubble. createSpecs derives one spec per
 * GroupedBubbleParticlePath from the item id, so an item always gets the same particles. position
 * turns a spec and elapsed time into an offset from (0,0) scaled by the bubble radius. visualState
 * and paintAlpha turn the same time into a pulsing alpha, scale and paint alpha.
 */
package com.jaltabex.lxy.initprofile.physicslayout

import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.random.Random

internal object GroupedBubbleParticleMotion {
    private const val SELECTED_PARTICLE_COLOR = 0xFF3F67FD.toInt()
    private const val MIN_SCALE = 0.75f
    private const val MAX_SCALE = 1.1f
    private const val MIN_ALPHA = 0.55f
    private const val MAX_ALPHA = 0.98f
    /**
     * At 1.7 radians per second one breath cycle lasts about 3.7 seconds.
     */
    private const val BREATH_SPEED_RADIANS_PER_SECOND = 1.7
    private const val PAINT_MAX_ALPHA = 230
    private const val TWO_PI = 6.2831855f

    private val paths = GroupedBubbleParticlePath.entries

    fun createSpecs(itemId: Long): List<GroupedBubbleParticleSpec> {
        // Folds the 64-bit id into an Int seed, e.g. itemId 5 gives 5 xor 0 = 5.
        val random = Random((itemId xor (itemId ushr 32)).toInt())
        // With five paths the base phases are 0, 2π/5, 4π/5 and so on, each shifted by up to
        // ±0.15, so particles start spread around the bubble; secondaryFrequency is 2 or 3 because
        // the upper bound is exclusive.
        return paths.mapIndexed { index, path ->
            GroupedBubbleParticleSpec(
                diameterDp = random.nextFloatInRange(3f, 4.5f),
                path = path,
                radiusXScale = random.nextFloatInRange(1.05f, 1.45f),
                radiusYScale = random.nextFloatInRange(1.05f, 1.45f),
                speed = random.nextDoubleInRange(0.3, 0.85),
                breathPhase = random.nextDoubleInRange(0.0, TWO_PI.toDouble()),
                phase = TWO_PI.toDouble() * index / paths.size +
                    random.nextDoubleInRange(-0.15, 0.15),
                secondaryFrequency = random.nextInt(2, 4),
                fixedOffsetScale = random.nextFloatInRange(-1.35f, 1.35f),
            )
        }
    }

    /**
     * Negative spans clamp to 0; 1_500_000_000 ns gives 1.5 s.
     */
    fun elapsedSeconds(startNanos: Long, nowNanos: Long): Double =
        (nowNanos - startNanos).coerceAtLeast(0L) / 1_000_000_000.0

    fun position(
        spec: GroupedBubbleParticleSpec,
        elapsedSeconds: Double,
        bubbleRadiusPx: Float,
    ): GroupedBubbleParticlePosition {
        // Radii are 1.05 to 1.45 times bubbleRadiusPx, so paths run just outside that radius.
        val angle = elapsedSeconds * spec.speed + spec.phase
        val radiusX = bubbleRadiusPx * spec.radiusXScale
        val radiusY = bubbleRadiusPx * spec.radiusYScale
        val fixedOffset = bubbleRadiusPx * spec.fixedOffsetScale
        return when (spec.path) {
            // ORBIT uses radiusX on both axes, giving a circle.
            GroupedBubbleParticlePath.ORBIT -> GroupedBubbleParticlePosition(
                x = (cos(angle) * radiusX).toFloat(),
                y = (sin(angle) * radiusX).toFloat(),
            )

            GroupedBubbleParticlePath.ELLIPSE -> GroupedBubbleParticlePosition(
                x = (cos(angle) * radiusX).toFloat(),
                y = (sin(angle) * radiusY).toFloat(),
            )

            // LISSAJOUS runs y 2 or 3 times faster than x, making a looping figure.
            GroupedBubbleParticlePath.LISSAJOUS -> GroupedBubbleParticlePosition(
                x = (cos(angle) * radiusX).toFloat(),
                y = (sin(angle * spec.secondaryFrequency + spec.phase) * radiusY).toFloat(),
            )

            // HORIZONTAL and VERTICAL swing along one axis while the other stays at a fixed offset
            // of up to ±1.35 radii.
            GroupedBubbleParticlePath.HORIZONTAL -> GroupedBubbleParticlePosition(
                x = (sin(angle) * radiusX).toFloat(),
                y = fixedOffset,
            )

            GroupedBubbleParticlePath.VERTICAL -> GroupedBubbleParticlePosition(
                x = fixedOffset,
                y = (sin(angle) * radiusY).toFloat(),
            )
        }
    }

    fun visualState(
        spec: GroupedBubbleParticleSpec,
        elapsedSeconds: Double,
    ): GroupedBubbleParticleVisualState {
        // breathWave runs from 0 to 1, giving alpha 0.55 and scale 0.75 at its low point and alpha
        // 0.98 and scale 1.1 at its peak.
        val breathWave = (sin(elapsedSeconds * BREATH_SPEED_RADIANS_PER_SECOND + spec.breathPhase) + 1.0) / 2.0
        return GroupedBubbleParticleVisualState(
            alpha = (MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * breathWave).toFloat(),
            scale = (MIN_SCALE + (MAX_SCALE - MIN_SCALE) * breathWave).toFloat(),
            color = SELECTED_PARTICLE_COLOR,
        )
    }

    /**
     * Both inputs are clamped to 0..1 and the product is capped at 230, e.g. 0.98 and 0.5 give
     * 112.7, rounded to 113.
     */
    fun paintAlpha(visualAlpha: Float, fadeAlpha: Float): Int =
        (visualAlpha.coerceIn(0f, 1f) * fadeAlpha.coerceIn(0f, 1f) * PAINT_MAX_ALPHA)
            .roundToInt()

    private fun Random.nextFloatInRange(start: Float, end: Float): Float =
        start + nextFloat() * (end - start)

    private fun Random.nextDoubleInRange(start: Double, end: Double): Double =
        start + nextDouble() * (end - start)
}
