/*
 * Holds one page's computed scale, alpha, pivot and X/Z translations.
 */
package com.jaltabex.lxy.ai.common

data class CosplayPlayGalleryTransform(
    val scale: Float,
    val alpha: Float,
    val pivotX: Float,
    val translationX: Float,
    val translationZ: Float,
)
