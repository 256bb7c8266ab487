package com.jaltabex.lxy.initprofile.steps

/**
 * The tags page background: a base colour with soft round glows, laid out in a design space of
 * designWidth x designHeight that the drawable scales to its bounds.
 */
data class TagsBackgroundStyle(
    val designWidth: Float,
    val designHeight: Float,
    val baseColor: Int,
    val glows: List<TagsBackgroundGlowStyle>,
)

/**
 * One glow: the top-left corner (left, top) and diameter of its core in design units, its ARGB
 * colour, and how far beyond the core it fades out (blurRadius).
 */
data class TagsBackgroundGlowStyle(
    val left: Float,
    val top: Float,
    val diameter: Float,
    val color: Int,
    val blurRadius: Float,
)
