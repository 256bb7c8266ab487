/*
 * Draws three translucent circles that share one centre and grow and shrink together, all driven
 * by a single infinite transition that sweeps one radius back and forth.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.jaltabex.compose.theme.KxColor

@Composable
fun BreatheCircle(
    color: Color = KxColor.bgF8F8F8,
    radius: Float = 120f,
) {
    val infiniteTransition = rememberInfiniteTransition("transition")
    // Runs from 10 up to radius over 1200 ms and then back again, so one full breath takes 2400
    // ms; a radius below 10 makes it shrink first.
    val breatheAnim = infiniteTransition.animateFloat(
        initialValue = 10f, //初始半径
        targetValue = radius, //最大半径
        //动画插值方式
        animationSpec = infiniteRepeatable(
            tween(1200),
            RepeatMode.Reverse
        ),  //不断重复
        label = "breathe"
    )
    // Bigger rings are drawn first, so the smaller, fainter ones paint over them; at radius 120
    // the rings reach 120, 60 and 30 px with alpha 0.8, 0.4 and 0.2.
    Canvas(
        modifier = Modifier,
        onDraw = {
            drawCircle(
                color = color.copy(0.8f),
                radius = breatheAnim.value,
            )
            drawCircle(
                color = color.copy(0.4f),
                radius = breatheAnim.value / 2,
            )
            drawCircle(
                color = color.copy(0.2f),
                radius = breatheAnim.value / 4,
            )
        }
    )
}
