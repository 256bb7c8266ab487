package com.jaltabex.lxy.voip.v2.rights

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import com.arc.fast.view.rounded.RoundedImageView

class FreeCallDescHeaderGradientView(context: Context, attrs: AttributeSet) : RoundedImageView(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var gradient45Degree: LinearGradient? = null
    private var alphaGradient: LinearGradient? = null

    init {
        paint.isAntiAlias = true
    }

    /**
     * The diagonal gradient is drawn first over the image. The vertical overlay then goes on top
     * of it, so the lower part fades to white.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Define the bounds of the drawing area
        val left = 0f
        val top = 0f
        val right = width.toFloat()
        val bottom = height.toFloat()

        // Draw the diagonal gradient
        paint.shader = gradient45Degree
        canvas.drawRect(left, top, right, bottom, paint)

        // Draw the alpha gradient from transparent to white
        paint.shader = alphaGradient
        canvas.drawRect(left, top, right, bottom, paint)
    }

    /**
     * Both shaders are rebuilt for the new size so they span the whole view. For example, at
     * 300x100 the diagonal runs from (0,0) to (300,100).
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Create the diagonal linear gradient from the top-left to the bottom-right corner
        gradient45Degree = LinearGradient(
            0f,
            0f,
            w.toFloat(),
            h.toFloat(),
            Color.parseColor("#FFF2B8"),
            Color.parseColor("#FFDF96"),
            Shader.TileMode.CLAMP
        )

        // Create the alpha gradient from transparent to white in the vertical direction
        alphaGradient = LinearGradient(
            0f,
            0f,
            0f,
            h.toFloat(),
            Color.parseColor("#00ffffff"),
            Color.parseColor("#ffffff"),
            Shader.TileMode.CLAMP
        )

    }
}
