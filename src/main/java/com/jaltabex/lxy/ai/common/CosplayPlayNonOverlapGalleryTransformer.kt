/*
 * Applies the calculator's result to each page. It passes in the view's width, height and side
 * margin, then sets the pivot, scale on both axes, alpha and both translations. The pivot's Y is
 * the view's vertical centre.
 */
package com.jaltabex.lxy.ai.common

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.uikit.widget.getDp

/**
 * 播放页可见邻居卡的非重叠位移。
 */
class CosplayPlayNonOverlapGalleryTransformer(
    private val sideMargin: Int = getDp(10),
) : ViewPager2.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val transform = CosplayPlayNonOverlapGalleryTransformCalculator.calculate(
            position = position,
            pageWidth = view.width,
            pageHeight = view.height,
            sideMargin = sideMargin,
        )
        // The calculator supplies only pivotX, so the vertical pivot is fixed at half the height.
        view.pivotY = (view.height shr 1).toFloat()
        view.pivotX = transform.pivotX
        view.scaleX = transform.scale
        view.scaleY = transform.scale
        view.alpha = transform.alpha
        view.translationX = transform.translationX
        view.translationZ = transform.translationZ
    }
}
