/*
 * Constant width provider that ignores the measured input; at density 2.0 it returns 154 pixels.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * 忽略入参，返回 77dp 对应的像素值。
 */
internal class AiPushWidth77Px(private val density: Density) : (Int) -> Int {
    override fun invoke(p1: Int): Int = density.run { 77.dp.roundToPx() }
}
