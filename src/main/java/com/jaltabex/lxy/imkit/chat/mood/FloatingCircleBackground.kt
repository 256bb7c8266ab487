/*
 * Draws soft white circle backdrops for a mood view: one composable maps a mood string to a
 * mood-specific background sized to fill its own box and passes along the animation flags, while
 * another paints a single gradient disc at a given size, offset, opacity and scale.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Picks the floating background that matches the given mood key.
@Composable
fun FloatingCircleBackground(
    modifier: Modifier = Modifier,
    mood: String = "happy",
    animated: Boolean = false,
    trigger: Boolean = false
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The key "mood" and any key not listed both render MoodFloatingBg, which gets no animated
        // or trigger flags; keys must match exactly, including case.
        when (mood) {
            "xingfu" -> XingfuFloatingBg(Modifier.matchParentSize(), animated, trigger)
            "qingsong" -> QingsongFloatingBg(Modifier.matchParentSize(), animated, trigger)
            "happy" -> HappyFloatingBg(Modifier.matchParentSize(), animated, trigger)
            "calm" -> CalmFloatingBg(Modifier.matchParentSize(), animated, trigger)
            "mood" -> MoodFloatingBg(Modifier.matchParentSize())
            "bored" -> BoredFloatingBg(Modifier.matchParentSize(), animated, trigger)
            "lucky" -> LuckyFloatingBg(Modifier.matchParentSize(), animated, trigger)
            "uncomfortable" -> UncomfortableFloatingBg(Modifier.matchParentSize(), animated, trigger)
            "xingfen" -> XingfenFloatingBg(Modifier.matchParentSize(), animated, trigger)
            "tired" -> TiredFloatingBg(Modifier.matchParentSize(), animated, trigger)
            "anxiety" -> AnxietyFloatingBg(Modifier.matchParentSize(), animated, trigger)
            else -> MoodFloatingBg(Modifier.matchParentSize())
        }
    }
}

@Composable
fun FloatingCircle(
    size: Dp,
    offsetX: Float,
    offsetY: Float,
    alpha: Float,
    scale: Float = 1f
) {
    Box(
        modifier = Modifier
            .size(size)
            .offset(x = offsetX.dp, y = offsetY.dp)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .drawWithCache {
                onDrawBehind {
                    // With default center and radius the gradient is clear at the middle and
                    // reaches the given alpha at the rim, so alpha 0.3 gives a faint ring-like
                    // glow.
                    drawCircle(
                        brush = Brush.radialGradient(
                            colors = listOf(Color.White.copy(alpha = 0f), Color.White.copy(alpha = alpha))
                        )
                    )
                }
            }
    )
}
