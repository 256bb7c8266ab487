/*
 * Paints a background of a solid base fill plus soft circular glows, laid out in a fixed design
 * space and scaled to the drawable's bounds. tagsBackgroundStyle supplies the design size, base
 * colour and glow list. draw computes one scale and one centring offset, fills the base, and then
 * draws each glow as a circle shaded by a radial gradient that fades from the glow's colour to
 * fully transparent. Alpha and colour filter set on the drawable are stored and applied to both
 * paints on each draw.
 */
package com.jaltabex.lxy.initprofile.steps

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import kotlin.math.max

/**
 * Glow coordinates are in units of the 375x812 design: left and top mark the corner of each glow's
 * square, diameter is its size, blurRadius extends the fade past that edge, and colours are ARGB
 * with alpha in the top byte.
 */
fun tagsBackgroundStyle(): TagsBackgroundStyle {
    return TagsBackgroundStyle(
        designWidth = 375f,
        designHeight = 812f,
        baseColor = 0xFFF2F5F9.toInt(),
        glows = listOf(
            TagsBackgroundGlowStyle(
                left = -72.83f,
                top = 423.42f,
                diameter = 198.42f,
                color = 0x1A8AFE88,
                blurRadius = 55f,
            ),
            TagsBackgroundGlowStyle(
                left = 246f,
                top = 695f,
                diameter = 198f,
                color = 0x3DD6E9FF,
                blurRadius = 48.5f,
            ),
            TagsBackgroundGlowStyle(
                left = -156f,
                top = -130f,
                diameter = 321f,
                color = 0x3DA7D8FF,
                blurRadius = 90f,
            ),
            TagsBackgroundGlowStyle(
                left = 211f,
                top = 193.55f,
                diameter = 279.41f,
                color = 0x33ACD8FF,
                blurRadius = 48.5f,
            ),
        ),
    )
}

/**
 * Two stops: the glow colour at the centre and transparent at the radius; a new array is built on
 * each call.
 */
fun createTagsBackgroundGlowGradientPositions(): FloatArray = floatArrayOf(0f, 1f)

/**
 * 标签页背景 Drawable：纯色底色 + 四个模糊边界羽化光斑
 */
class TagsBackgroundDrawable(
    private val style: TagsBackgroundStyle = tagsBackgroundStyle(),
) : Drawable() {

    private val basePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    // Kept within 0..255; the default draws fully opaque.
    private var alphaValue = 255
    private var colorFilterValue: ColorFilter? = null

    override fun draw(canvas: Canvas) {
        val boundsWidth = bounds.width().toFloat()
        val boundsHeight = bounds.height().toFloat()
        // Empty bounds draw nothing, which also avoids a zero scale.
        if (boundsWidth <= 0f || boundsHeight <= 0f) {
            return
        }

        drawBase(canvas)

        // Taking the larger ratio makes the design cover both axes and overflow one, cropped
        // evenly. For bounds of 1080x1920 the ratios are 2.88 and about 2.365, so scale is 2.88,
        // the content height is 2338.56 and offsetY is bounds.top minus 209.28.
        val scale = max(
            boundsWidth / style.designWidth,
            boundsHeight / style.designHeight,
        )
        val contentWidth = style.designWidth * scale
        val contentHeight = style.designHeight * scale
        // bounds.left and bounds.top are added so drawing still lines up when bounds do not start
        // at the origin.
        val offsetX = bounds.left + (boundsWidth - contentWidth) / 2f
        val offsetY = bounds.top + (boundsHeight - contentHeight) / 2f

        style.glows.forEach { glowStyle ->
            drawGlow(
                canvas = canvas,
                glowStyle = glowStyle,
                scale = scale,
                offsetX = offsetX,
                offsetY = offsetY,
            )
        }
    }

    private fun drawBase(canvas: Canvas) {
        basePaint.shader = null
        basePaint.color = style.baseColor
        // Set after color, because setting a colour also overwrites the paint's alpha.
        basePaint.alpha = alphaValue
        basePaint.colorFilter = colorFilterValue
        canvas.drawRect(bounds, basePaint)
    }

    private fun drawGlow(
        canvas: Canvas,
        glowStyle: TagsBackgroundGlowStyle,
        scale: Float,
        offsetX: Float,
        offsetY: Float,
    ) {
        // 径向渐变到透明，形成光斑的羽化边缘
        val radius = (glowStyle.diameter / 2f + glowStyle.blurRadius) * scale
        // RadialGradient rejects a radius that is not positive. For the first glow at scale 2.88,
        // (99.21 + 55) × 2.88 gives a radius of about 444.1.
        if (radius <= 0f) {
            return
        }

        // The centre is the middle of the glow's design square; for the first glow at scale 2.88,
        // (-72.83 + 99.21) × 2.88 gives offsetX plus about 75.97.
        val centerX = offsetX + (glowStyle.left + glowStyle.diameter / 2f) * scale
        val centerY = offsetY + (glowStyle.top + glowStyle.diameter / 2f) * scale
        glowPaint.shader = RadialGradient(
            centerX,
            centerY,
            radius,
            intArrayOf(
                glowStyle.color,
                transparentColor(glowStyle.color),
            ),
            createTagsBackgroundGlowGradientPositions(),
            Shader.TileMode.CLAMP,
        )
        // Paint alpha scales the shader's colours, so drawable alpha fades the glows too.
        glowPaint.alpha = alphaValue
        glowPaint.colorFilter = colorFilterValue
        canvas.drawCircle(centerX, centerY, radius, glowPaint)
        // A new gradient is built for each glow on every draw, so the paint does not keep the last
        // one.
        glowPaint.shader = null
    }

    private fun transparentColor(color: Int): Int {
        // Keeps the glow's own RGB at zero alpha, so the fade only changes transparency.
        return Color.argb(0, Color.red(color), Color.green(color), Color.blue(color))
    }

    override fun setAlpha(alpha: Int) {
        // Values outside 0..255 are clamped instead of rejected.
        alphaValue = alpha.coerceIn(0, 255)
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        colorFilterValue = colorFilter
        invalidateSelf()
    }

    // Always reported as translucent, whatever alpha is set.
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
