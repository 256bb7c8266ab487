/*
 * Paints a mood backdrop and stacks four faint rounded polygons on it. One infinite transition
 * owns eight float animations that swing between two bounds. Two of them move the gradient's
 * endpoints inside the draw lambda, and six feed the polygon offsets. The solid flag picks a flat
 * fill instead of the gradient. The animated flag swaps polygon offsets for fixed values, but the
 * gradient keeps moving either way.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.animation.core.FastOutLinearInEasing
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Calm background: a solid or slowly moving gradient backdrop with several drifting rounded polygons.
@Composable
internal fun CalmFloatingBg(
    modifier: Modifier,
    animated: Boolean,
    solid: Boolean
) {
    // All eight animations share this transition, so they start together and run while the
    // composable stays in composition.
    val transition = rememberInfiniteTransition(label = "calm")
    // Reverse mode sweeps 0 to 600 over 12 seconds and then back, so the motion never jumps at the
    // loop point.
    val animateSlow = transition.animateFloat(
        0f, 600f,
        infiniteRepeatable(tween(12_000, easing = LinearEasing), RepeatMode.Reverse),
        label = ""
    )
    val animateShift = transition.animateFloat(
        0f, 1200f,
        infiniteRepeatable(tween(8_000, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = ""
    )
    // Each cloud sweep lasts 120 to 195 seconds with its own easing, so the positions rarely line
    // up and read as slow drift.
    val cloud1 = transition.animateFloat(
        -150f, 200f,
        infiniteRepeatable(tween(150_000, easing = LinearEasing), RepeatMode.Reverse),
        label = ""
    )
    val cloud2 = transition.animateFloat(
        -400f, 400f,
        infiniteRepeatable(tween(120_000, easing = LinearOutSlowInEasing), RepeatMode.Reverse),
        label = ""
    )
    val cloud3 = transition.animateFloat(
        -160f, 220f,
        infiniteRepeatable(tween(150_000, easing = LinearOutSlowInEasing), RepeatMode.Reverse),
        label = ""
    )
    // This one runs from high to low, against the other clouds, and two polygons read it.
    val cloud4 = transition.animateFloat(
        600f, -260f,
        infiniteRepeatable(tween(135_000, easing = FastOutLinearInEasing), RepeatMode.Reverse),
        label = ""
    )
    val cloud5 = transition.animateFloat(
        260f, -180f,
        infiniteRepeatable(tween(160_000, easing = LinearOutSlowInEasing), RepeatMode.Reverse),
        label = ""
    )
    val cloud6 = transition.animateFloat(
        -100f, 650f,
        infiniteRepeatable(tween(195_000, easing = LinearOutSlowInEasing), RepeatMode.Reverse),
        label = ""
    )
    Box(
        modifier = modifier.drawBehind {
            // The values are read inside drawBehind, so their changes redraw the background
            // without recomposing it.
            if (solid) {
                drawRect(Color(0xFFC1E287))
            } else {
                drawRect(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color(0xFF8BC9B6),
                            Color(0xFFCAD580)
                        ),
                        start = Offset(animateSlow.value * 0.7f, animateShift.value * 0.5f),
                        end = Offset(-animateSlow.value + 1000, animateShift.value + 1000)
                    )
                )
            }
        },
        contentAlignment = Alignment.TopStart
    ) {
        FloatingRoundedPolygon(
            numVertices = 3,
            boxSize = 600.dp,
            offsetX = if (animated) cloud1.value else -120f,
            offsetY = if (animated) cloud2.value else -200f,
            alpha = 0.02f
        )
        FloatingRoundedPolygon(
            numVertices = 5,
            boxSize = 700.dp,
            offsetX = if (animated) cloud3.value else 130f,
            offsetY = if (animated) cloud4.value else 260f,
            alpha = 0.04f
        )
        FloatingRoundedPolygon(
            numVertices = 3,
            boxSize = 400.dp,
            offsetX = if (animated) cloud5.value else -100f,
            offsetY = if (animated) cloud6.value else 600f,
            alpha = 0.02f
        )
        // Negating cloud1 mirrors the first polygon's horizontal drift, and cloud4 ties its
        // vertical motion to the second polygon.
        FloatingRoundedPolygon(
            numVertices = 4,
            boxSize = 600.dp,
            offsetX = if (animated) -cloud1.value else -20f,
            offsetY = if (animated) cloud4.value else 90f,
            alpha = 0.03f
        )
    }
}
