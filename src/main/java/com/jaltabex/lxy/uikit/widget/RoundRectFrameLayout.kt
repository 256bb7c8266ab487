package com.jaltabex.lxy.uikit.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.jaltabex.lxy.uikit.R

/**
 * FrameLayout whose content is clipped to a rectangle with rounded corners (rectCornerRadius).
 */
open class RoundRectFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var cornerRadius: Float = 0f
        set(value) {
            field = value
            invalidateOutline()
        }

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectFrameLayout, defStyleAttr, 0)
            cornerRadius = a.getDimension(R.styleable.RoundRectFrameLayout_rectCornerRadius, 0f)
            a.recycle()
        }
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        clipToOutline = true
    }
}
