package com.jaltabex.lxy.imkit.chat.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The picture of a forwarded expression in the send preview. It keeps the expression's aspect
 * ratio: setDisplaySize takes the picture's own size, setRatio a width-to-height ratio; the width
 * follows the layout and the height is derived from it.
 */
class ForwardGifView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var ratio = 1f

    init {
        scaleType = ScaleType.FIT_CENTER
        adjustViewBounds = true
    }

    /** Width over height; values of 0 or less are ignored. */
    fun setRatio(ratio: Float) {
        if (ratio > 0f && ratio != this.ratio) {
            this.ratio = ratio
            requestLayout()
        }
    }

    /** The picture's size in pixels; gives the ratio. */
    fun setDisplaySize(width: Int, height: Int) {
        if (width > 0 && height > 0) setRatio(width.toFloat() / height)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        if (width > 0) {
            setMeasuredDimension(width, (width / ratio).toInt())
        }
    }
}
