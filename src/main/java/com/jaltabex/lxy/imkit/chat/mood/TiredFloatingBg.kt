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

/**
 * Background for the "tired" mood: translucent circles and polygons drifting over either a
 * solid fill or a slowly moving linear gradient. When [animated] is false the shapes stay at
 * fixed positions.
 */
@Composable
internal fun TiredFloatingBg(
    modifier: Modifier,
    animated: Boolean,
    solidBackground: Boolean
) {
    // A single infinite transition drives every value below; all of them keep running even when
    // animated is false, and only the call sites decide whether to use them.
    val infinite = rememberInfiniteTransition(label = "tired")

    // In reverse mode each tween runs forward and then back, so this X offset goes 0 to 600 and
    // back to 0 over 30 seconds.
    val baseOffsetX by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 600f,
        animationSpec = infiniteRepeatable(
            animation = tween(15000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    // The Y offset swings 0 to 1200 with an 18-second round trip, which is out of step with the
    // 30-second X cycle, so the combined gradient motion repeats only every 90 seconds.
    val baseOffsetY by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 1200f,
        animationSpec = infiniteRepeatable(
            animation = tween(9000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    // The shape values use periods of 40 to 190 seconds each way, so movement is barely
    // noticeable; X, Y and scale of one shape use unequal periods and do not return to their start
    // together.
    val circle1X by infinite.animateFloat(
        initialValue = -160f,
        targetValue = 350f,
        animationSpec = infiniteRepeatable(
            animation = tween(130_000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    val circle1Y by infinite.animateFloat(
        initialValue = 20f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(190_000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    val circle1Scale by infinite.animateFloat(
        initialValue = 0.8f,
        targetValue = 1.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(55_000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    // These circle3 values feed both the pentagon and the 220.dp circle, so those two shapes share
    // the same moving position.
    val circle3X by infinite.animateFloat(
        initialValue = -220f,
        targetValue = 280f,
        animationSpec = infiniteRepeatable(
            animation = tween(170_000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    // The start value is larger than the target, so this shape first drifts upward (400 to -150)
    // before reversing.
    val circle3Y by infinite.animateFloat(
        initialValue = 400f,
        targetValue = -150f,
        animationSpec = infiniteRepeatable(
            animation = tween(150_000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    val circle3Scale by infinite.animateFloat(
        initialValue = 0.5f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(40_000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    // These circle5 values likewise drive both the triangle and the 380.dp circle.
    val circle5X by infinite.animateFloat(
        initialValue = 200f,
        targetValue = -100f,
        animationSpec = infiniteRepeatable(
            animation = tween(139_000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    val circle5Y by infinite.animateFloat(
        initialValue = 700f,
        targetValue = -80f,
        animationSpec = infiniteRepeatable(
            animation = tween(176_000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    val circle5Scale by infinite.animateFloat(
        initialValue = 0.5f,
        targetValue = 1.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(60_000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    Box(
        modifier = modifier.drawBehind {
            // The solid fill ignores baseOffsetX and baseOffsetY, so only the gradient branch
            // visibly uses them.
            if (solidBackground) {
                drawRect(color = Color(0xFF809DEC))
            } else {
                // The start and end points move in opposite X directions. At rest the gradient
                // runs from (0,0) to (1000,1000); with both offsets at their peaks (600, 1200) it
                // runs from (420,600) to (400,2200), turning the diagonal into a nearly vertical
                // blend.
                drawRect(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color(0xFFB3C5F5),
                            Color(0xFF9092E0)
                        ),
                        start = Offset(baseOffsetX * 0.7f, baseOffsetY * 0.5f),
                        end = Offset(-baseOffsetX + 1000f, baseOffsetY + 1000f)
                    )
                )
            }
        }
    ) {
        // When animated is false, takeIf returns null and the constant after ?: is used, for
        // example (150, 100) here. The scale argument is passed without this check, so scale is
        // not pinned by the animated flag.
        FloatingCircle(
            400.dp,
            circle1X.takeIf { animated } ?: 150f,
            circle1Y.takeIf { animated } ?: 100f,
            0.02f,
            circle1Scale
        )
        // Box draws its children in declaration order, so the later shapes are drawn over this
        // pentagon.
        FloatingRoundedPolygon(
            5,
            700.dp,
            circle3X.takeIf { animated } ?: -250f,
            circle3Y.takeIf { animated } ?: 120f,
            0.03f
        )
        FloatingRoundedPolygon(
            3,
            400.dp,
            circle5X.takeIf { animated } ?: -20f,
            circle5Y.takeIf { animated } ?: 550f,
            0.03f
        )
        // With animated false, the fallback -0f is numerically 0f, so the circle sits at X 0 and Y
        // -100.
        FloatingCircle(
            220.dp,
            circle3X.takeIf { animated } ?: -0f,
            circle3Y.takeIf { animated } ?: -100f,
            0.023f,
            circle3Scale
        )

        // This circle is drawn last, so it appears on top of the other shapes.
        FloatingCircle(
            380.dp,
            circle5X.takeIf { animated } ?: -100f,
            circle5Y.takeIf { animated } ?: 650f,
            0.035f,
            circle5Scale
        )
    }
}
