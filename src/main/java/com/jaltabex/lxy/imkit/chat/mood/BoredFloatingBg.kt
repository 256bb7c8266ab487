/*
 * Draws a mood backdrop as a flat colour or a drifting grey gradient, with six faint circles and
 * rounded polygons layered over it. Every moving value comes from one infinite transition and
 * bounces between two endpoints. The gradient reads its values while drawing. The shapes take
 * their offsets from those values only when animated is true, but the circles always take their
 * scale from them.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Animated floating background for the bored mood: the infinite transitions
// that drive the shapes, and the background drawn behind them.
@Composable
internal fun BoredFloatingBg(
    modifier: Modifier,
    animated: Boolean,
    solid: Boolean
) {
    // A single transition owns all eleven animations below, so they start together and run for as
    // long as this composable stays in the composition.
    val transition = rememberInfiniteTransition(label = "bored")

    // With RepeatMode.Reverse, each animation runs from its first value to its second and then
    // back again, so the 11 000 ms tween gives a 22 s round trip.
    val colorAnimation = transition.animateFloat(
        0f,
        800f,
        animationSpec = infiniteRepeatable(
            tween(11_000, easing = LinearEasing),
            RepeatMode.Reverse
        ),
        label = ""
    )

    // The gradient's start and end points depend on this animation and on colorAnimation, so their
    // different periods of 6 s and 11 s keep the gradient from repeating the same path.
    val colorAnimation2 = transition.animateFloat(
        0f,
        1300f,
        animationSpec = infiniteRepeatable(
            tween(6_000, easing = FastOutSlowInEasing),
            RepeatMode.Reverse
        ),
        label = ""
    )

    val colorAnimation3 = transition.animateFloat(
        -160f,
        350f,
        animationSpec = infiniteRepeatable(
            tween(30_000, easing = LinearEasing),
            RepeatMode.Reverse
        ),
        label = ""
    )

    val colorAnimation4 = transition.animateFloat(
        20f,
        360f,
        animationSpec = infiniteRepeatable(
            tween(90_000, easing = LinearOutSlowInEasing),
            RepeatMode.Reverse
        ),
        label = ""
    )

    // This animation and the other two named elevationAnimation only ever feed the scale of a
    // circle, never its offset.
    val elevationAnimation2 = transition.animateFloat(
        0.8f,
        1.3f,
        animationSpec = infiniteRepeatable(
            tween(15_000, easing = LinearEasing),
            RepeatMode.Reverse
        ),
        label = ""
    )

    val colorAnimation6 = transition.animateFloat(
        -220f,
        280f,
        animationSpec = infiniteRepeatable(
            tween(70_000, easing = LinearOutSlowInEasing),
            RepeatMode.Reverse
        ),
        label = ""
    )

    // This animation runs downwards from 400 to -150, so on the same tick it moves against the
    // ones that rise.
    val colorAnimation7 = transition.animateFloat(
        400f,
        -150f,
        animationSpec = infiniteRepeatable(
            tween(50_000, easing = FastOutSlowInEasing),
            RepeatMode.Reverse
        ),
        label = ""
    )

    val elevationAnimation3 = transition.animateFloat(
        0.5f,
        1.2f,
        animationSpec = infiniteRepeatable(
            tween(12_000, easing = LinearEasing),
            RepeatMode.Reverse
        ),
        label = ""
    )

    val colorAnimation8 = transition.animateFloat(
        200f,
        -100f,
        animationSpec = infiniteRepeatable(
            tween(39_000, easing = LinearOutSlowInEasing),
            RepeatMode.Reverse
        ),
        label = ""
    )

    val colorAnimation9 = transition.animateFloat(
        700f,
        -80f,
        animationSpec = infiniteRepeatable(
            tween(76_000, easing = FastOutSlowInEasing),
            RepeatMode.Reverse
        ),
        label = ""
    )

    val elevationAnimation4 = transition.animateFloat(
        0.5f,
        1.3f,
        animationSpec = infiniteRepeatable(
            tween(20_000, easing = LinearEasing),
            RepeatMode.Reverse
        ),
        label = ""
    )

    // The state values are read inside the draw lambda, so they are looked up on each frame while
    // drawing.
    Box(modifier = modifier.drawBehind {
        if (solid) {
            // When solid is true, one flat colour is drawn and the gradient animations do not
            // affect the fill.
            drawRect(Color(0xFFA7ACBA))
        } else {
            // The end point moves opposite to the start point on x. At (0, 0) the gradient runs
            // from (0, 0) to (1000, 1000), and at (800, 1300) it runs from (560, 650) to (200,
            // 2300).
            val brush: Brush = Brush.linearGradient(
                listOf(Color(0xFFAAAAAA), Color(0xFFCEC8C8), Color(0xFFCBC1C1)),
                start = Offset(colorAnimation.value * 0.7f, colorAnimation2.value * 0.5f),
                end = Offset(-colorAnimation.value + 1000f, colorAnimation2.value + 1000f)
            )
            drawRect(brush)
        }

    }) {
        FloatingCircle(
            size = 400.dp,
            offsetX = if (animated) colorAnimation3.value else 250f,
            offsetY = if (animated) colorAnimation4.value else -100f,
            alpha = 0.025f,
            scale = elevationAnimation2.value
        )
        FloatingRoundedPolygon(
            numVertices = 4,
            boxSize = 500.dp,
            offsetX = if (animated) colorAnimation6.value else 150f,
            offsetY = if (animated) colorAnimation4.value else 100f,
            alpha = 0.025f,
        )
        // Negating colorAnimation6 mirrors this pentagon's horizontal drift against the square
        // above it, which uses the same value.
        FloatingRoundedPolygon(
            numVertices = 5,
            boxSize = 700.dp,
            offsetX = if (animated) -colorAnimation6.value else -250f,
            offsetY = if (animated) colorAnimation7.value else 100f,
            alpha = 0.035f,
        )
        // The triangle and the 380 dp circle share colorAnimation8 and colorAnimation9, but the x
        // value is negated here, so on x they move in opposite directions.
        FloatingRoundedPolygon(
            numVertices = 3,
            boxSize = 400.dp,
            offsetX = if (animated) -colorAnimation8.value else -50f,
            offsetY = if (animated) colorAnimation9.value else 500f,
            alpha = 0.023f,
        )
        // When animated is true, this circle takes its x from the square and its y from the
        // pentagon. When it is false, it rests at (150, 100), the square's fixed position.
        FloatingCircle(
            size = 220.dp,
            offsetX = if (animated) colorAnimation6.value else 150f,
            offsetY = if (animated) colorAnimation7.value else 100f,
            alpha = 0.037f,
            scale = elevationAnimation3.value
        )
        // The scale still animates when animated is false, because only the offsets switch to
        // fixed values.
        FloatingCircle(
            size = 380.dp,
            offsetX = if (animated) colorAnimation8.value else -150f,
            offsetY = if (animated) colorAnimation9.value else -100f,
            alpha = 0.034f,
            scale = elevationAnimation4.value
        )

    }

}
