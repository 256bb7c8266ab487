/*
 * Offset mapper for layout lambdas; at density 2.0 it always returns -30 pixels.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * 忽略入参，返回 -15dp 对应的像素值。
 */
internal class AiPushNegativeMarginPx(private val density: Density) : (Int) -> Int {
    override fun invoke(p1: Int): Int = density.run { -15.dp.roundToPx() }
}
