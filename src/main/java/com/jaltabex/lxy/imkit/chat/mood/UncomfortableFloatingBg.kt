/*
 * Draws an animated mood background from one infinite transition that drives ten ping-ponging
 * float values. Two of them move the endpoints of a two-color linear gradient painted behind the
 * content. The rest position and scale three circles and a four-vertex rounded polygon stacked in
 * a Box. donMoveEffect swaps the gradient for a flat fill, and animated swaps the shape offsets
 * for fixed numbers. The transition and all its animations are created whatever the flags, and the
 * scale values are read from it in both cases.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Uncomfortable mood background: several floating circles and a rounded polygon
// over a moving gradient, or over a solid backdrop when donMoveEffect is set.
@Composable
internal fun UncomfortableFloatingBg(
    modifier: Modifier,
    animated: Boolean,
    donMoveEffect: Boolean
) {
    // All the animations below are children of this one transition, so they share a single clock,
    // and every one uses RepeatMode.Reverse, so each value runs from its initial value to its
    // target and back forever.
    val infiniteTransition = rememberInfiniteTransition("uncomfortable")
    
    // This value and uncomfBig1OffsetY feed only the gradient inside drawBehind, so they change
    // what is drawn, not the shapes' layout.
    val uncomfBig1Offset = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 500f,
        animationSpec = infiniteRepeatable(
            animation = tween(7000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), ""
    )
    // X takes 7 s per leg (14 s round trip) and Y takes 4 s (8 s round trip), so the combined
    // movement of the gradient endpoints repeats only every 56 s.
    val uncomfBig1OffsetY = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 900f,
        animationSpec = infiniteRepeatable(
            animation = tween(4000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), ""
    )
    // This value and the next two drive the 400 dp circle; at 130 s per leg, X crosses its
    // 510-unit range very slowly.
    val uncomfBig2Offset = infiniteTransition.animateFloat(
        initialValue = -160f,
        targetValue = 350f,
        animationSpec = infiniteRepeatable(
            animation = tween(130000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), ""
    )
    val uncomfBig2OffsetY = infiniteTransition.animateFloat(
        initialValue = 20f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(90000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), ""
    )
    // The scale is passed unconditionally, so the large circle still grows and shrinks between 0.8
    // and 1.3 when animated is false.
    val uncomfBig2Scale = infiniteTransition.animateFloat(
        initialValue = 0.8f,
        targetValue = 1.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(45000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), ""
    )
    // Shared by the polygon, which gets it negated, and the 220 dp circle, so the two mirror each
    // other in X while moving together in Y.
    val uncomfSmall2Offset = infiniteTransition.animateFloat(
        initialValue = -220f,
        targetValue = 280f,
        animationSpec = infiniteRepeatable(
            animation = tween(140000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), ""
    )
    val uncomfSmall2OffsetY = infiniteTransition.animateFloat(
        initialValue = 400f,
        targetValue = -150f,
        animationSpec = infiniteRepeatable(
            animation = tween(90000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), ""
    )
    val uncomfSmall2Scale = infiniteTransition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(52000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), ""
    )
    // Initial values above the targets mean the third circle starts moving toward smaller X and Y.
    val uncomfSmall3Offset = infiniteTransition.animateFloat(
        initialValue = 200f,
        targetValue = -100f,
        animationSpec = infiniteRepeatable(
            animation = tween(149000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), ""
    )
    val uncomfSmall3OffsetY = infiniteTransition.animateFloat(
        initialValue = 700f,
        targetValue = -80f,
        animationSpec = infiniteRepeatable(
            animation = tween(126000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), ""
    )
    val uncomfSmall3Scale = infiniteTransition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(60000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), ""
    )
    
    // Box stacks children in declaration order, so later shapes paint over earlier ones; TopStart
    // puts each child at the top-left corner.
    Box(
        modifier = modifier.drawBehind {
            // The flat fill ignores both gradient animations, though the transition still runs.
            if (donMoveEffect) {
                drawRect(color = Color(0xFF73DBF7))
            } else {
                val colors = listOf(
                    Color(0xFF7DC7EC),
                    Color(0xFFACC1CE)
                )
                // The gradient start uses a fraction of each value while the end moves the full
                // amount. At 0 and 0 the line runs from (0, 0) to (1000, 1000). At 500 and 900 it
                // runs from (150, 360) to (500, 1900), so the angle and the spread shift as the
                // values move.
                val offset = uncomfBig1Offset.value * 0.3f
                val offsetY = uncomfBig1OffsetY.value * 0.4f
                drawRect(
                    brush = Brush.linearGradient(
                        colors = colors,
                        start = androidx.compose.ui.geometry.Offset(offset, offsetY),
                        end = androidx.compose.ui.geometry.Offset(1000f - uncomfBig1Offset.value, 1000f + uncomfBig1OffsetY.value)
                    )
                )
            }
        },
        contentAlignment = Alignment.TopStart
    ) {
        // Large ellipse
        FloatingCircle(
            size = 400.dp,
            offsetX = if (animated) uncomfBig2Offset.value else 120f,
            offsetY = if (animated) uncomfBig2OffsetY.value else -200f,
            alpha = 0.035f,
            scale = uncomfBig2Scale.value
        )
        
        // Four-sided rounded polygon
        FloatingRoundedPolygon(
            numVertices = 4,
            boxSize = 700.dp,
            offsetX = if (animated) -uncomfSmall2Offset.value else 20f,
            offsetY = if (animated) uncomfSmall2OffsetY.value else 500f,
            alpha = 0.035f
        )
        
        // Small ellipse
        FloatingCircle(
            size = 220.dp,
            offsetX = if (animated) uncomfSmall2Offset.value else 20f,
            offsetY = if (animated) uncomfSmall2OffsetY.value else 500f,
            alpha = 0.036f,
            scale = uncomfSmall2Scale.value
        )
        
        // Large ellipse
        FloatingCircle(
            size = 380.dp,
            offsetX = if (animated) uncomfSmall3Offset.value else 200f,
            offsetY = if (animated) uncomfSmall3OffsetY.value else 200f,
            alpha = 0.023f,
            scale = uncomfSmall3Scale.value
        )
    }
}
