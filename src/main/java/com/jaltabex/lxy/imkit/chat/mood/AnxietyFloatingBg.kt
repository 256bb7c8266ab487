/*
 * Draws a violet backdrop behind a Box and stacks three circles and one four-sided rounded polygon
 * on top of it, all driven by floats from a single infinite transition. Every animated float runs
 * from composition onward, whatever isActive is. isActive only chooses, per call, between animated
 * position values and fixed ones, so inactive shapes stay put while their scale values keep
 * changing. useFlatBackground swaps the moving two-colour linear gradient for a single solid
 * colour.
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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Anxiety mood background: drifting circles and a rounded polygon over a gradient or solid backdrop.
@Composable
internal fun AnxietyFloatingBg(
    modifier: Modifier,
    isActive: Boolean,
    useFlatBackground: Boolean,
) {
    // One transition drives all nine floats below, so they share one clock and start and stop
    // together with this composable.
    val infiniteTransition = rememberInfiniteTransition(label = "anxiety")
    // Each spec uses RepeatMode.Reverse, so a full cycle is twice the tween length. For example,
    // bgDraw climbs from 0 to 700 over 12 s and falls back over the next 12 s.
    val bgDraw by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 700f,
        animationSpec = infiniteRepeatable(
            animation = tween(12000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    // This value supplies the gradient's y-coordinates. Its 9 s ease-in-out cycle is out of step
    // with bgDraw's 12 s linear one, so the gradient axis both slides and tilts.
    val bgDrawReverse by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1300f,
        animationSpec = infiniteRepeatable(
            animation = tween(9000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    // moveX and moveY feed the first circle. Both take 130 s each way but use different easings,
    // so the circle follows a curve rather than a straight diagonal.
    val moveX by infiniteTransition.animateFloat(
        initialValue = -160f,
        targetValue = 350f,
        animationSpec = infiniteRepeatable(
            animation = tween(130000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    val moveY by infiniteTransition.animateFloat(
        initialValue = 20f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(130000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    val scale1 by infiniteTransition.animateFloat(
        initialValue = 0.8f,
        targetValue = 1.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(55000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    // moveX2 and moveY2 are shared by the polygon and the second circle. The polygon gets -moveX2,
    // so the two shapes mirror each other horizontally while moving together vertically. moveY2
    // runs downward, from 400 to -150.
    val moveX2 by infiniteTransition.animateFloat(
        initialValue = -220f,
        targetValue = 280f,
        animationSpec = infiniteRepeatable(
            animation = tween(170000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    val moveY2 by infiniteTransition.animateFloat(
        initialValue = 400f,
        targetValue = -150f,
        animationSpec = infiniteRepeatable(
            animation = tween(120000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    val scale2 by infiniteTransition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(32000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    // The third circle's track runs in the opposite direction to the first: x goes from 200 to
    // -100 and y from 700 to -80.
    val moveX3 by infiniteTransition.animateFloat(
        initialValue = 200f,
        targetValue = -100f,
        animationSpec = infiniteRepeatable(
            animation = tween(139000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    val moveY3 by infiniteTransition.animateFloat(
        initialValue = 700f,
        targetValue = -80f,
        animationSpec = infiniteRepeatable(
            animation = tween(96000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    val scale3 by infiniteTransition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(50000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    Box(
        modifier = modifier.drawBehind {
            // The flat branch uses only the gradient's first colour and ignores bgDraw and
            // bgDrawReverse.
            if (useFlatBackground) {
                drawRect(color = Color(0xFFA193E0))
            } else {
                val colors = listOf(
                    Color(0xFFA193E0),
                    Color(0xFFC8BAD8)
                )
                // The gradient fills the whole draw area, and its endpoints are in pixels. With
                // bgDraw = 0 and bgDrawReverse = 0 it runs from (0,0) to (1000,1000). With 700 and
                // 1300 it runs from (210,650) to (300,2300), which is nearly vertical. Both values
                // are read inside the draw lambda, so each frame uses their current values.
                drawRect(
                    brush = Brush.linearGradient(
                        colors = colors,
                        start = Offset(
                            x = bgDraw * 0.3f,
                            y = bgDrawReverse * 0.5f
                        ),
                        end = Offset(
                            x = -bgDraw + 1000f,
                            y = bgDrawReverse + 1000f
                        ),
                    ),
                )
            }
        }
    ) {
        // When isActive is false, each shape gets fixed coordinates, such as 200f, 200f here, but
        // scale1 is still passed animated.
        FloatingCircle(
            400.dp,
            if (isActive) moveX else 200f,
            if (isActive) moveY else 200f,
            0.035f,
            scale1,
        )
        // This is the only non-circle layer. Box draws its children in call order, so the polygon
        // sits above the first circle and below the next two.
        FloatingRoundedPolygon(
            4,
            700.dp,
            if (isActive) -moveX2 else -200f,
            if (isActive) moveY2 else -200f,
            0.023f,
        )
        FloatingCircle(
            220.dp,
            if (isActive) moveX2 else 200f,
            if (isActive) moveY2 else -100f,
            0.035f,
            scale2,
        )

        // This is the last child, so it is drawn above all the others. When inactive, it rests at
        // the fixed values -30f and 600f.
        FloatingCircle(
            380.dp,
            if (isActive) moveX3 else -30f,
            if (isActive) moveY3 else 600f,
            0.023f,
            scale3,
        )
    }
}
