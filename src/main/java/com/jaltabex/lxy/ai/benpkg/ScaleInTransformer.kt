/*
 * Scales and fades each page by its offset from the current one, so neighbours shrink toward the
 * side next to the centre page. Every call resets pivot, scale and alpha. Pages more than one page
 * away keep the minimum values.
 */
package com.jaltabex.lxy.ai.benpkg

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * 缩放（近大远小）
 *
 * - 当前页（position=0）保持原始大小
 * - 邻居页（|position|≈1）缩小到 mMinScale，透明度降到 mMinAlpha
 */
class ScaleInTransformer : ViewPager2.PageTransformer {

    private var mMinScale = 0.85f
    private var mMinAlpha = 0.5f

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        view.pivotY = (view.height shr 1).toFloat()
        view.pivotX = (pageWidth shr 1).toFloat()

        when {
            position < -1 -> { // 完全左侧屏幕之外
                view.scaleX = mMinScale
                view.scaleY = mMinScale
                view.alpha = mMinAlpha
                // This is the right-edge pivot, the same value the sliding branch reaches at
                // position -1.
                view.pivotX = pageWidth.toFloat()
            }
            position <= 1 -> { // [-1, 1] 滑动过程中
                // 核心：position 变化时，scale 同步变化
                if (position < 0) { // [-1,0] 左 -> 中，放大
                    // At position -0.5 the scale is 0.5 × 0.15 + 0.85 = 0.925.
                    val scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale
                    view.scaleX = scaleFactor
                    view.scaleY = scaleFactor
                    // The pivot slides from the centre at 0 to the right edge at -1, so a left
                    // neighbour shrinks toward its right edge.
                    view.pivotX = pageWidth * (-position * 0.5f + 0.5f)
                } else { // [0,1] 中 -> 右，缩小
                    val scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale
                    view.scaleX = scaleFactor
                    view.scaleY = scaleFactor
                    // The pivot slides from the centre at 0 to the left edge at 1.
                    view.pivotX = pageWidth * ((1 - position) * 0.5f)
                }
                // At position ±0.5 the alpha is 0.5 + 0.5 × 0.5 = 0.75.
                view.alpha = mMinAlpha + (1 - abs(position)) * (1 - mMinAlpha)
            }
            else -> { // 完全右侧屏幕之外
                view.pivotX = 0f
                view.scaleX = mMinScale
                view.scaleY = mMinScale
                view.alpha = mMinAlpha
            }
        }
    }

    companion object {
        private const val DEFAULT_CENTER = 0.5f
    }
}
