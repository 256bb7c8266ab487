/*
 * Paints a circular bubble background: a linear gradient fill at the style's angle, an optional
 * drop shadow and an optional stroke ring. Sizes are converted from dp using density. The alpha
 * and color filter set through the Drawable API are applied to both paints. The paints are reused,
 * while the gradient shader is rebuilt on every draw from the current bounds.
 */
package com.jaltabex.lxy.initprofile.physicslayout

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

internal class GroupedBubbleBackgroundDrawable(
    private val density: Float,
    private val style: GroupedBubbleStyle
) : Drawable() {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.STROKE
    }
    private var alphaValue = 255
    private var colorFilterValue: ColorFilter? = null

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val width = bounds.width().toFloat()
        val height = bounds.height().toFloat()
        if (width <= 0f || height <= 0f) return

        val centerX = bounds.exactCenterX()
        val centerY = bounds.exactCenterY()
        // Using half the diagonal makes the gradient cover the whole bounds at any angle. For
        // 100×100 bounds this is about 70.7.
        val radius = sqrt(width * width + height * height) / 2f
        val angle = Math.toRadians(style.gradientAngleDegrees.toDouble())
        // At 0° the gradient runs from bottom to top. At 90° (dx = radius, dy = 0) it runs from
        // left to right.
        val dx = sin(angle).toFloat() * radius
        val dy = -cos(angle).toFloat() * radius
        // LinearGradient requires at least two colors and as many stops as colors, or it throws.
        fillPaint.shader = LinearGradient(
            centerX - dx,
            centerY - dy,
            centerX + dx,
            centerY + dy,
            style.fillColors.toIntArray(),
            style.fillStops.toFloatArray(),
            Shader.TileMode.CLAMP
        )
        fillPaint.alpha = alphaValue
        fillPaint.colorFilter = colorFilterValue

        strokePaint.color = style.strokeColor
        strokePaint.strokeWidth = style.strokeWidthDp.dp
        strokePaint.alpha = alphaValue
        strokePaint.colorFilter = colorFilterValue

        // Only the fill paint carries the shadow. Because the paint is reused, the shadow must be
        // cleared when the style has none.
        style.shadow?.let { shadow ->
            fillPaint.setShadowLayer(
                shadow.blurRadiusDp.dp,
                shadow.offsetXDp.dp,
                shadow.offsetYDp.dp,
                shadow.color.shadowWithAlpha(alphaValue)
            )
        } ?: fillPaint.clearShadowLayer()

        // Subtracting half the stroke keeps the centered stroke inside the bounds. Example: 100×80
        // bounds with a 4 px stroke gives 40 − 2 = 38.
        val circleRadius = (min(width, height) / 2f) - strokePaint.strokeWidth / 2f
        canvas.drawCircle(centerX, centerY, circleRadius.coerceAtLeast(0f), fillPaint)
        // A stroke width of 0 would draw a hairline, so the ring is skipped entirely.
        if (strokePaint.strokeWidth > 0f) {
            canvas.drawCircle(centerX, centerY, circleRadius.coerceAtLeast(0f), strokePaint)
        }
    }

    override fun setAlpha(alpha: Int) {
        alphaValue = alpha.coerceIn(0, 255)
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        colorFilterValue = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private val Float.dp: Float
        get() = this * density

    private fun Int.shadowWithAlpha(alpha: Int): Int {
        // The shadow's own alpha is scaled by the drawable alpha. For example, 128 × 128 / 255
        // gives 64.
        val currentAlpha = (android.graphics.Color.alpha(this) * alpha) / 255
        return android.graphics.Color.argb(
            currentAlpha,
            android.graphics.Color.red(this),
            android.graphics.Color.green(this),
            android.graphics.Color.blue(this)
        )
    }
}
