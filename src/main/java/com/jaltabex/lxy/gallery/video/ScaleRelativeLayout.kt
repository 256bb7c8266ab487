package com.jaltabex.lxy.gallery.video

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Layout whose content (its children, of the size given by [drawable]) can be zoomed and moved:
 * [setImageRectF] places the content on the given rectangle of the layout.
 */
class ScaleRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /** Size of the content; null until known. */
    var drawable: ScaleDrawable? = null

    /** Shows the content on rect (layout coordinates) by scaling and moving the children. */
    fun setImageRectF(rect: RectF) {
        if (width == 0 || height == 0) return
        val scaleX = rect.width() / width
        val scaleY = rect.height() / height
        for (i in 0 until childCount) {
            getChildAt(i).apply {
                pivotX = 0f
                pivotY = 0f
                this.scaleX = scaleX
                this.scaleY = scaleY
                translationX = rect.left
                translationY = rect.top
            }
        }
    }
}
