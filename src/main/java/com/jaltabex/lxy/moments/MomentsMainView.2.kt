package com.jaltabex.lxy.moments

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.jaltabex.lxy.moments.R

const val MOMENTS_VIP_HEADER_COLOR = 0xFFC9A063.toInt()

fun shouldEnableMomentsProfileEnhancements(layoutId: Int, mainLayoutId: Int): Boolean {
    return layoutId == mainLayoutId
}

fun calculateRefreshHeaderAlpha(percent: Float): Float {
    // Maps percent 0.3 to 1.0 linearly onto 0 to 1, clamped: 0.3 gives 0, 0.65 gives 0.5, and
    // anything below 0.3 gives 0.
    return ((percent - 0.3f) / 0.7f).coerceIn(0f, 1f)
}

fun resolveMomentsDefaultBackground(isVip: Boolean): Int {
    return if (isVip) R.drawable.moment_header_bg_vip else R.drawable.moment_header_bg
}

fun resolveMomentsGradientMask(isVip: Boolean): Int {
    return if (isVip) {
        R.drawable.shape_moments_profile_gradient_mask_vip
    } else {
        R.drawable.shape_moments_profile_gradient_mask
    }
}

fun shouldUseMomentsVipDefaultStyle(isVip: Boolean, photoUrl: String?): Boolean {
    return isVip && photoUrl.isNullOrBlank()
}

fun resolveMomentsHeaderTextColor(isVip: Boolean, fallbackColor: Int): Int {
    return if (isVip) MOMENTS_VIP_HEADER_COLOR else fallbackColor
}

fun resolveMomentsHeaderTextColor(luminance: Float): Int {
    return if (luminance >= 0.5f) Color.BLACK else Color.WHITE
}

fun resolveMomentsBackgroundPromptAlpha(hasBackground: Boolean, percent: Float): Float {
    // With a background the prompt stays hidden; otherwise it fades out as the header appears, so
    // percent 0.65 gives 0.5.
    return if (hasBackground) 0f else 1f - calculateRefreshHeaderAlpha(percent)
}

fun applyMomentsHeaderSecondaryTextAlpha(color: Int): Int {
    return ColorUtils.setAlphaComponent(color, 77)
}

fun resolveMomentsBackgroundClickParameters(photoUrl: String?, isVip: Boolean): Map<String, Any> {
    val hasBg = !photoUrl.isNullOrBlank()
    return mapOf(
        "state" to if (hasBg) 1 else 0,
        "is_vip" to if (isVip) 1 else 0
    )
}

fun calculateMomentsToolbarAlpha(scrollOffset: Int, collapseDistance: Int): Float {
    // A zero or negative distance would divide by zero, so the toolbar is treated as fully shown.
    if (collapseDistance <= 0) return 1f
    return (scrollOffset.toFloat() / collapseDistance).coerceIn(0f, 1f)
}

fun calculateMomentsBackgroundTransform(
    baseHeight: Int,
    scrollOffset: Int,
    pullOffset: Int
): MomentsBackgroundTransform {
    val normalizedPull = pullOffset.coerceAtLeast(0)
    // baseHeight must not be negative, or coerceIn throws. Base 600, scroll 200 gives height 600
    // and y -200; adding pull 50 gives height 650 and y 0.
    val normalizedScroll = scrollOffset.coerceIn(0, baseHeight)
    val height = baseHeight + normalizedPull
    val translationY = if (normalizedPull > 0 || normalizedScroll <= 0) {
        0f
    } else {
        -normalizedScroll.toFloat()
    }
    return MomentsBackgroundTransform(
        height,
        translationY
    )
}
