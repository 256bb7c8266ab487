/*
 * Draws an animated background: a backdrop that is either a flat fill or a two-colour linear
 * gradient with drifting endpoints, and four floating shapes layered on top of it. One infinite
 * transition drives every value, and each value swings back and forth between its two bounds over
 * its own duration. When animate is false, the shapes sit at fixed offsets, but the gradient and
 * each circle's last argument still follow the animated values.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.animation.core.FastOutSlowInEasing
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

/* ===== 兴奋 ===== */
@Composable
internal fun XingfenFloatingBg(modifier: Modifier, animate: Boolean, solid: Boolean) {
    // The transition is created and its values keep running whatever animate and solid are.
    val t = rememberInfiniteTransition(label = "anxiety")

    // With RepeatMode.Reverse, gradX goes from 0 to 700 over 12 s and back again, so one full
    // cycle takes 24 s.
    val gradX by t.animateFloat(0f, 700f, infiniteRepeatable(tween(12000, easing = androidx.compose.animation.core.LinearEasing), RepeatMode.Reverse), label = "")
    val gradY by t.animateFloat(0f, 1300f, infiniteRepeatable(tween(9000, easing = FastOutSlowInEasing), RepeatMode.Reverse), label = "")

    // The durations here are long and differ from one another, so the shapes drift slowly and
    // seldom line up.
    val overlapOx by t.animateFloat(-160f, 350f, infiniteRepeatable(tween(130000, easing = androidx.compose.animation.core.LinearEasing), RepeatMode.Reverse), label = "")
    val overlapOy by t.animateFloat(20f, 360f, infiniteRepeatable(tween(130000, easing = LinearOutSlowInEasing), RepeatMode.Reverse), label = "")
    val overlapR by t.animateFloat(0.8f, 1.3f, infiniteRepeatable(tween(55000, easing = androidx.compose.animation.core.LinearEasing), RepeatMode.Reverse), label = "")

    val homeOx by t.animateFloat(-220f, 280f, infiniteRepeatable(tween(170000, easing = LinearOutSlowInEasing), RepeatMode.Reverse), label = "")
    val homeOy by t.animateFloat(400f, -150f, infiniteRepeatable(tween(120000, easing = FastOutSlowInEasing), RepeatMode.Reverse), label = "")
    val homeR by t.animateFloat(0.5f, 1.2f, infiniteRepeatable(tween(32000, easing = androidx.compose.animation.core.LinearEasing), RepeatMode.Reverse), label = "")

    val peerOx by t.animateFloat(200f, -100f, infiniteRepeatable(tween(139000, easing = LinearOutSlowInEasing), RepeatMode.Reverse), label = "")
    val peerOy by t.animateFloat(700f, -80f, infiniteRepeatable(tween(96000, easing = FastOutSlowInEasing), RepeatMode.Reverse), label = "")
    val peerR by t.animateFloat(0.5f, 1.3f, infiniteRepeatable(tween(50000, easing = androidx.compose.animation.core.LinearEasing), RepeatMode.Reverse), label = "")

    Box(
        modifier = modifier.drawBehind {
            if (solid) {
                // This solid branch reads neither gradX nor gradY, so the fill stays still.
                drawRect(color = Color(0xFFFFB56F), topLeft = Offset.Zero, size = size)
            } else {
                // At gradX=0 and gradY=0, the gradient runs from (0,0) to (1000,1000); at 700 and
                // 1300, it runs from (210,650) to (300,2300).
                val cs = listOf(Color(0xFFECA180), Color(0xFFF1B175))
                // The gradient endpoints drift with the animated values
                drawRect(
                    Brush.linearGradient(cs, Offset(gradX * 0.3f, gradY * 0.5f), Offset(-gradX + 1000f, gradY + 1000f)),
                    topLeft = Offset.Zero, size = size
                )
            }
        }
    ) {
        FloatingCircle(400.dp, if (animate) overlapOx else 200f, if (animate) overlapOy else 200f, 0.035f, overlapR)
        // While animating, this shape takes homeOx negated and homeOy, so it mirrors the 220.dp
        // circle horizontally and shares its vertical motion.
        FloatingRoundedPolygon(4, 700.dp, if (animate) -homeOx else -200f, if (animate) homeOy else -200f, 0.03f)
        FloatingCircle(220.dp, if (animate) homeOx else 200f, if (animate) homeOy else -100f, 0.035f, homeR)
        FloatingCircle(380.dp, if (animate) peerOx else -30f, if (animate) peerOy else 600f, 0.023f, peerR)
    }
}
