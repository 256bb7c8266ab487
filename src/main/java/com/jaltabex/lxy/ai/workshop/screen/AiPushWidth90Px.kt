/*
 * Constant width provider; at density 1.5, 90dp becomes 135 pixels regardless of input.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * 忽略入参，返回 90dp 对应的像素值。
 */
internal class AiPushWidth90Px(private val density: Density) : (Int) -> Int {
    override fun invoke(p1: Int): Int = density.run { 90.dp.roundToPx() }
}
