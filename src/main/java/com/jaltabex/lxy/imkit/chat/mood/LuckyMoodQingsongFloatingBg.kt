/*
 * Paints full-size mood backgrounds by wrapping the caller's modifier in a Box and filling it from
 * drawBehind, so anything placed on top draws over the fill. LuckyFloatingBg and
 * QingsongFloatingBg each hold one infinite transition whose reversing floats move the ends of a
 * two-color linear gradient. In both, the garbo flag switches to a different fill. MoodFloatingBg
 * is a fixed single-color fill. QingsongFloatingBg also stacks three FloatingCircle shapes and one
 * FloatingRoundedPolygon, giving them offsets from the same transition when animate is true and
 * fixed offsets otherwise.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * With garbo true the fill is one flat color; otherwise the gradient drifts with the two floats
 * below.
 */
@Composable
internal fun LuckyFloatingBg(
    modifier: Modifier,
    animate: Boolean,
    garbo: Boolean,
) {
    // Both floats run on this one transition, but each has its own tween, so their cycles drift
    // apart.
    val trans = rememberInfiniteTransition(label = "luckyGradient")

    // These are pixel values because they are read inside the DrawScope. The value goes from 0 to
    // 400 in 12 s and back, a 24 s round trip.
    val offsetX by trans.animateFloat(
        initialValue = 0f,
        targetValue = 400f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 12000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    // The value goes from 0 to 1000 with easing in 9 s, an 18 s round trip. The X and Y paths
    // therefore line up again only every 72 s.
    val offsetY by trans.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 9000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    // The offsets are read inside drawBehind, so each animation frame only redraws the rectangle
    // and does not recompose LuckyFloatingBg.
    Box(
        modifier = modifier.drawBehind {
        // 使用 Box 的 drawBehind 方法设置背景渐变

        if (garbo) {
            drawRect(color = Color(0xFFFFEF43))
        } else
        {
            // When both floats are 0, the gradient runs from (0,0) to (1000,1000). With offsetX
            // 400 and offsetY 1000 it runs from (120,500) to (600,2000). X motion tilts the
            // gradient and Y motion shifts it down.
            drawRect(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color(0xFFFFF06A),
                        Color(0xFFEFEC9E)
                    ),
                    start = Offset(offsetX * 0.3f, offsetY * 0.5f),
                    end = Offset(-offsetX + 1000f, offsetY + 1000f)
                ),
            )
        }
        }
    )
}

/**
 * This is a fixed fill with no transition; only the modifier shapes it.
 */
@Composable
internal fun MoodFloatingBg(modifier: Modifier) {
    Box(
        modifier = modifier
            .drawBehind {
                drawRect(color = Color(0xFF7BBEF5))
            }
    )
}

@Composable
internal fun QingsongFloatingBg(
    modifier: Modifier,
    animate: Boolean,
    garbo: Boolean,
) {
    // All nine floats share this transition, and their different durations keep the shapes from
    // moving in lockstep.
    val trans = rememberInfiniteTransition(label = "anxiety")

    // These two fast floats (700 and 1300 px) move only the background gradient, which is read in
    // the draw phase.
    val offsetX by trans.animateFloat(
        initialValue = 0f,
        targetValue = 700f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 12000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    val offsetY by trans.animateFloat(
        initialValue = 0f,
        targetValue = 1300f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 9000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    // The slow floats, with one-way tweens of 96 to 170 s, place the shapes. When animate is true
    // they are read as composition arguments, so each change recomposes the Box content.
    val offsetX1 by trans.animateFloat(
        initialValue = -200f,
        targetValue = 250f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 130000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    val offsetY1 by trans.animateFloat(
        initialValue = 20f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 130000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    // Scale values go to the circles whether or not animate is set, so the circles keep resizing
    // even in the fixed layout.
    val scaling1 by trans.animateFloat(
        initialValue = 0.8f,
        targetValue = 1.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 55000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    // offsetX2 and offsetY2 are shared. The polygon gets -offsetX2 and the third circle gets
    // offsetX2, so the two mirror each other across the vertical axis while moving together
    // vertically.
    val offsetX2 by trans.animateFloat(
        initialValue = -220f,
        targetValue = 280f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 170000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    // This runs from 400 down to -150, so the shared pair starts low and rises.
    val offsetY2 by trans.animateFloat(
        initialValue = 400f,
        targetValue = -150f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 120000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    val scaling2 by trans.animateFloat(
        initialValue = 0.5f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 32000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    val offsetX3 by trans.animateFloat(
        initialValue = 200f,
        targetValue = -100f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 139000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    val offsetY3 by trans.animateFloat(
        initialValue = 700f,
        targetValue = -80f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 96000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    val scaling3 by trans.animateFloat(
        initialValue = 0.5f,
        targetValue = 1.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 50000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    Box(
        modifier = modifier.drawBehind {
            // garbo changes the color pair and pulls the end point in. With offsetX 700 and
            // offsetY 1300 the end is (100,1700) here, against (300,2300) in the other branch. The
            // start point is the same in both branches.
            if (garbo) {
                drawRect(brush = Brush.linearGradient(
                    colors = listOf(
                        Color(0xffffdfe3),
                        Color(0xffFFF2E4)
                    ),
                    start = Offset(offsetX, offsetY * 0.3f),
                    end = Offset(-offsetX + 800f, offsetY + 400f)
                ))
            } else {
                drawRect(brush = Brush.linearGradient(
                    colors = listOf(
                        Color(0xFFD8F9FF),
                        Color(0xFFECE6FF)
                    ),
                    start = Offset(offsetX, offsetY * 0.3f),
                    end = Offset(-offsetX + 1000f, offsetY + 1000f)
                ))
            }
        }
    ) {
        // 第一个圆形
        FloatingCircle(
            size = 400.dp,
            offsetX = if (animate) offsetX1 else -200f,
            offsetY = if (animate) offsetY1 else 200f,
            alpha = 0.05f,
            scale = scaling1
        )

        // 第二个多边形
        FloatingRoundedPolygon(
            numVertices = 3,
            boxSize = 360.dp,
            offsetX = if (animate) -offsetX2 else 100f,
            offsetY = if (animate) offsetY2 else -150f,
            alpha = 0.035f
        )

        // 第三个圆形
        FloatingCircle(
            size = 620.dp,
            offsetX = if (animate) offsetX2 else 220f,
            offsetY = if (animate) offsetY2 else 260f,
            alpha = 0.05f,
            scale = scaling2
        )

        // 第四个圆形
        FloatingCircle(
            size = 480.dp,
            offsetX = if (animate) offsetX3 else -130f,
            offsetY = if (animate) offsetY3 else 600f,
            alpha = 0.035f,
            scale = scaling3
        )
    }
}
