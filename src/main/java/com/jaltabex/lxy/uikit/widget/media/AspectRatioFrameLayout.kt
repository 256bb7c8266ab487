package com.jaltabex.lxy.uikit.widget.media

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * FrameLayout that resizes itself to [aspectRatio] (width / height) as [resizedMode] says; with a
 * ratio of 0 or less it measures like a plain FrameLayout.
 */
open class AspectRatioFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAspectRatioFrame {

    override var aspectRatio: Float = 0f
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    override var resizedMode: AspectRatioResizedMode = AspectRatioResizedMode.FIT
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /** Mode by its [AspectRatioResizedMode.type]. */
    fun setResizeMode(mode: Int) {
        resizedMode = AspectRatioResizedMode.From(mode)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (aspectRatio <= 0f || resizedMode == AspectRatioResizedMode.FILL) return
        var width = measuredWidth
        var height = measuredHeight
        if (width == 0 || height == 0) return
        val viewRatio = width.toFloat() / height
        val difference = aspectRatio / viewRatio - 1
        if (Math.abs(difference) <= 0.01f) return
        when (resizedMode) {
            AspectRatioResizedMode.FIXED_WIDTH -> height = (width / aspectRatio).toInt()
            AspectRatioResizedMode.FIXED_HEIGHT -> width = (height * aspectRatio).toInt()
            AspectRatioResizedMode.ZOOM ->
                if (difference > 0) width = (height * aspectRatio).toInt() else height = (width / aspectRatio).toInt()
            else ->
                if (difference > 0) height = (width / aspectRatio).toInt() else width = (height * aspectRatio).toInt()
        }
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
    }
}
