/*
 * Draws animated mood backgrounds with Compose. happyDrawBehind paints either a flat yellow fill
 * or a two-colour linear gradient whose endpoints follow two animated float states.
 * LuckyFloatingBg runs a single infinite transition that drives many reversing float animations.
 * It passes two of them to luckyDrawBehind for the background layer and uses the rest as positions
 * and scales of four translucent shapes stacked in a top-start Box. When isAnimated is false the
 * shapes sit at fixed coordinates, but their scales still come from the running animations.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

// This file holds one section of the mood background animations: the happy
// background's draw helper and the lucky floating background.
// Members used here that are declared in other sections of this file:
//
// @Composable fun FloatingCircle(size: Dp, x: Float, y: Float, alpha: Float, scale: Float)
// @Composable fun FloatingRoundedPolygon(sides: Int, size: Dp, x: Float, y: Float, alpha: Float)
// private fun luckyDrawBehind(isAlt: Boolean, state: State<Float>, state1: State<Float>, drawScope: DrawScope)
private fun happyDrawBehind(isAlt: Boolean, gradientX: State<Float>, gradientY: State<Float>, drawScope: DrawScope) {
    // The isAlt branch ignores both states. In the other branch, with gradientX 700 and gradientY
    // 1300, start is (490, 650) and end is (300, 2300).
    if (isAlt) {
        drawScope.drawRect(
            color = Color(0xFFFFD94F)
        )
    } else {
        // Gradient whose start and end points drift with the animated states
        drawScope.drawRect(
            brush = Brush.linearGradient(
                listOf(
                    Color(0xFFE4AC79),
                    Color(0xFFECD080),
                ),
                start = Offset(gradientX.value * 0.7f, gradientY.value * 0.5f),
                end = Offset(-gradientX.value + 1000f, gradientY.value + 1000f)
            )
        )
    }
}


/**
 * All motion comes from the transition values. The isAnimated flag only chooses between animated
 * and hard-coded positions.
 */
@Composable
private fun LuckyFloatingBg(modifier: Modifier, isAnimated: Boolean, isAlt: Boolean) {
    // Every animation below belongs to this one transition, so they share a clock and start
    // together.
    val infiniteTransition = rememberInfiniteTransition(label = "anxiety")
    // Only gradientX uses this spec: 12 s linear each way, so one full 0→700→0 cycle takes 24 s.
    val animationSpec = infiniteRepeatable<Float>(
        animation = tween(12_000, easing = LinearEasing),
        repeatMode = RepeatMode.Reverse,
    )

    val gradientX = infiniteTransition.animateFloat(0f, 700f, animationSpec, label = "")
    // Full cycles of 18 s here and 24 s for gradientX mean the pair of gradient values repeats
    // only every 72 s.
    val gradientY = infiniteTransition.animateFloat(
        0f,
        1300f, infiniteRepeatable(
            animation = tween(9000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    // X and Y share the 130 s duration but use different easings, so the big circle follows a
    // curved path rather than a straight line.
    val bigCircleX = infiniteTransition.animateFloat(
        -160f,
        350f,
        infiniteRepeatable(
            animation = tween(130000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = ""
    )
    val bigCircleY = infiniteTransition.animateFloat(
        20f,
        360f,
        infiniteRepeatable(
            animation = tween(130000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = ""
    )
    // This scale is applied even when isAnimated is false.
    val bigCircleScale = infiniteTransition.animateFloat(
        0.8f,
        1.3f,
        infiniteRepeatable(
            animation = tween(55000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = ""
    )

    // polygonX and polygonY also drive the mid circle. The polygon negates X, so at polygonX 100
    // the polygon sits at x -100 and the circle at x 100.
    val polygonX = infiniteTransition.animateFloat(
        -220f,
        280f,
        infiniteRepeatable(
            animation = tween(170000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = ""
    )
    val polygonY = infiniteTransition.animateFloat(
        400f,
        -150f,
        infiniteRepeatable(
            animation = tween(120000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = ""
    )
    // Scales the mid circle that shares the polygon's position.
    val midCircleScale = infiniteTransition.animateFloat(
        0.5f,
        1.2f,
        infiniteRepeatable(
            animation = tween(32000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = ""
    )
    // The far circle's ranges run from larger to smaller values. Reverse repeat makes each one
    // swing back and forth either way.
    val farCircleX = infiniteTransition.animateFloat(
        200f,
        -100f,
        infiniteRepeatable(
            animation = tween(139000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = ""
    )
    val farCircleY = infiniteTransition.animateFloat(
        700f,
        -80f,
        infiniteRepeatable(
            animation = tween(96000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = ""
    )
    val farCircleScale = infiniteTransition.animateFloat(
        0.5f,
        1.3f,
        infiniteRepeatable(
            animation = tween(50000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = ""
    )
    // drawBehind paints the background under the shapes, reading the gradient states at draw time.
    Box(
        modifier = modifier.drawBehind {
            // The gradient states go to luckyDrawBehind, not happyDrawBehind.
            luckyDrawBehind(isAlt, gradientX, gradientY, this)
        },
        contentAlignment = Alignment.TopStart,
    ) {
        // 220f and 240f are the resting position used when isAnimated is false.
        FloatingCircle(
            380.dp,
            if (isAnimated) bigCircleX.value else 220f,
            if (isAnimated) bigCircleY.value else 240f,
            0.09f,
            bigCircleScale.value
        )
        // Five sides, placed at -210f and -230f when not animated.
        FloatingRoundedPolygon(
            5,
            360.dp,
            if (isAnimated) -polygonX.value else -210f,
            if (isAnimated) polygonY.value else -230f,
            0.09f
        )
        FloatingCircle(
            260.dp,
            if (isAnimated) polygonX.value else 220f,
            if (isAnimated) polygonY.value else -120f,
            0.10f,
            midCircleScale.value
        )
        // The largest shape is given the lowest alpha, 0.08.
        FloatingCircle(
            440.dp,
            if (isAnimated) farCircleX.value else -60F,
            if (isAnimated) farCircleY.value else 680f,
            0.08f,
            farCircleScale.value
        )
    }
}
