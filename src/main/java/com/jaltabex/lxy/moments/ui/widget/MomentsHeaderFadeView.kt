/*
 * Image view whose bottom edge fades to transparent. onDraw draws into an offscreen layer either
 * the image and then the gradient mask drawable, or only the mask drawable when maskOnly is set.
 * It then draws a DST_IN rectangle through a vertical white-to-transparent shader, which scales
 * every layer pixel by the shader's alpha. onSizeChanged must run before the fade exists, because
 * it builds the shader and sets the drawable bounds.
 */
package com.jaltabex.lxy.moments.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import com.jaltabex.lxy.moments.R

class MomentsHeaderFadeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * requireNotNull throws if the resource cannot be loaded; the bounds stay zero until
     * onSizeChanged or setVip sets them.
     */
    private var legacyMaskDrawable: Drawable = requireNotNull(
        AppCompatResources.getDrawable(context, R.drawable.shape_moments_profile_gradient_mask)
    )
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * DST_IN keeps the pixels already in the layer and multiplies their alpha by the alpha of the
     * source.
     */
    private val maskXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    /**
     * While this is null, the mask paint draws in its default opaque color, so DST_IN leaves the
     * layer unchanged.
     */
    private var maskShader: LinearGradient? = null
    private var maskOnly: Boolean = false

    init {
        maskPaint.xfermode = maskXfermode
    }

    override fun onDraw(canvas: Canvas) {
        if (width <= 0 || height <= 0) {
            return
        }
        // The offscreen layer confines DST_IN to this view's own pixels; without it, the mask
        // would also erase whatever was drawn behind the view. restoreToCount then composites the
        // layer.
        val layerId = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        if (maskOnly) {
            legacyMaskDrawable.draw(canvas)
        } else {
            super.onDraw(canvas)
            legacyMaskDrawable.draw(canvas)
        }

        if (maskOnly) {
            maskPaint.shader = maskShader
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        } else {
            maskPaint.shader = maskShader
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        }
        canvas.restoreToCount(layerId)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            legacyMaskDrawable.setBounds(0, 0, w, h)
            // Example: for h = 200, alpha stays full down to y = 176 and falls to zero at y = 200;
            // CLAMP keeps the area above 176 opaque.
            maskShader = LinearGradient(
                0f,
                h * 0.88f,
                0f,
                h.toFloat(),
                intArrayOf(Color.WHITE, 0x00FFFFFF),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP,
            )
        }
    }

    fun setMaskOnly(maskOnly: Boolean) {
        this.maskOnly = maskOnly
        if (maskOnly) {
            // Turning mask-only on clears the background, and turning it off does not restore it.
            background = null
        }
        invalidate()
    }

    fun setVip(isVip: Boolean) {
        legacyMaskDrawable = requireNotNull(
            AppCompatResources.getDrawable(
                context,
                if (isVip) {
                    R.drawable.shape_moments_profile_gradient_mask_vip
                } else {
                    R.drawable.shape_moments_profile_gradient_mask
                }
            )
        )
        // Before layout, width and height are 0, so the new drawable gets empty bounds until the
        // next onSizeChanged.
        legacyMaskDrawable.setBounds(0, 0, width, height)
        invalidate()
    }
}
