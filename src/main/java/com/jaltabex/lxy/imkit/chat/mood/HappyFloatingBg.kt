/*
 * Paints an animated mood background. HappyFloatingBg runs one infinite transition that drives
 * nine floats, and each of them reverses at its end value. Two of these floats tint two vertical
 * gradients that are painted behind a Box. The other seven move and scale four FloatingCircle
 * children, and the fourth circle reuses values from the other three. FloatingRoundedPolygon is a
 * separate helper that caches and draws one translucent white polygon.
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.graphics.shapes.CornerRounding
import androidx.graphics.shapes.RoundedPolygon
import androidx.graphics.shapes.toPath

// A translucent white rounded polygon centered in a box of the given size, shifted by the offsets.
@Composable
fun FloatingRoundedPolygon(
    numVertices: Int = 3,
    boxSize: Dp,
    offsetX: Float,
    offsetY: Float,
    alpha: Float
) {
    // The offset comes after the size, so the drawn shape moves by offsetX and offsetY as dp,
    // while the box keeps boxSize as its layout size.
    Box(
        modifier = Modifier
            .size(boxSize)
            .offset(x = offsetX.dp, y = offsetY.dp)
            .drawWithCache {
                val width = size.width
                val height = size.height
                val minDimension = size.minDimension
                // The radius is half the shorter side, so the polygon fits inside the box. For
                // example, a 100x80 box gives radius 40, center (50,40) and a corner rounding of
                // 10.
                val roundedPolygon = RoundedPolygon(
                    numVertices = numVertices,
                    radius = minDimension / 2,
                    centerX = width / 2,
                    centerY = height / 2,
                    rounding = CornerRounding(size.minDimension / 8f, smoothing = 0.10f)
                )
                // The path is built in the cache scope, so each redraw reuses it until the cache
                // is rebuilt, for example when the size changes.
                val path = roundedPolygon.toPath().asComposePath()
                onDrawBehind {
                    drawPath(path, Color.White.copy(alpha = alpha))
                }
            }
    )
}

@Composable
internal fun HappyFloatingBg(modifier: Modifier, animate: Boolean, dark: Boolean) {
    // All nine animations share this transition. Each uses RepeatMode.Reverse, so it swings back
    // and forth between its initial and target values.
    val infiniteTransition = rememberInfiniteTransition(label = "happy")
    // bgColorAnim runs from 0 to 600 and is divided by 8 below, which adds 0 to 75 to the red
    // channel of 30. The result stays within Color's 0 to 255 range.
    val bgColorAnim by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 600f,
        animationSpec = infiniteRepeatable(
            animation = tween(9000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    // hlAnim runs from 0 to 1200. It sets the red channel (30 + 1200/8 = 180 at most) and moves
    // the left edges of both rectangles.
    val hlAnim by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1200f,
        animationSpec = infiniteRepeatable(
            animation = tween(7000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    // The circle motions last between 30 s and 176 s per sweep. Their periods differ, so the
    // circles rarely line up in the same pattern.
    val c1Y by infiniteTransition.animateFloat(
        initialValue = -160f,
        targetValue = 350f,
        animationSpec = infiniteRepeatable(
            animation = tween(130000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    val c1X by infiniteTransition.animateFloat(
        initialValue = 20f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(110000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    val c1Scale by infiniteTransition.animateFloat(
        initialValue = 0.8f,
        targetValue = 1.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(45000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    val c2Y by infiniteTransition.animateFloat(
        initialValue = -220f,
        targetValue = 280f,
        animationSpec = infiniteRepeatable(
            animation = tween(170000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    val c2X by infiniteTransition.animateFloat(
        initialValue = 400f,
        targetValue = -150f,
        animationSpec = infiniteRepeatable(
            animation = tween(150000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    val c2Scale by infiniteTransition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(30000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    val c3Y by infiniteTransition.animateFloat(
        initialValue = 200f,
        targetValue = -100f,
        animationSpec = infiniteRepeatable(
            animation = tween(139000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    val c3X by infiniteTransition.animateFloat(
        initialValue = 700f,
        targetValue = -80f,
        animationSpec = infiniteRepeatable(
            animation = tween(176000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    val c3Scale by infiniteTransition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(50000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    // The animated values are read inside drawBehind, so changing them only redraws the gradients
    // and does not recompose them.
    Box(modifier.drawBehind {
            // This rectangle spans y 400 to 1000. Only its top and bottom are used, as the
            // light-mode gradient band.
            val primaryRect = Rect(
                offset = Offset(0f + hlAnim, 400f),
                size = Size(size.width - hlAnim, 600f),
            )
            // This rectangle spans y 800 to 1600. The gradient below ends 200 short of its bottom,
            // at 1400.
            val accentRect = Rect(
                offset = Offset(size.width - hlAnim, 800f),
                size = Size(size.width - hlAnim, 800f),
            )
            // With no size given, the rectangle fills the whole area. In dark mode the band slides
            // with hlAnim: at hlAnim 300 it runs from 300 to 700. In light mode it stays fixed
            // from 400 to 900, and the clamped gradient colors the areas above and below the band.
            drawRect(
                brush = Brush.verticalGradient(
                    listOf(
                        Color((30 + bgColorAnim / 8).toInt(), 70, 180).copy(alpha = 0.2f),
                        Color((30 + hlAnim / 8).toInt(), 70, 180).copy(alpha = 0.2f),
                    ),
                    startY = if (dark) hlAnim else primaryRect.top,
                    endY = if (dark) hlAnim + 400f else primaryRect.bottom - 100f
                ),
            )
            // Using 1200 minus hlAnim reverses the tint. At hlAnim 0 the reds are 180 and 150, and
            // at 1200 they are 30 and 0.
            drawRect(
                brush = Brush.verticalGradient(
                    listOf(
                        Color((30 +(1200 - hlAnim) / 8).toInt(), 70, 180).copy(alpha = 0.1f),
                        Color((0 +(1200 - hlAnim) / 8).toInt(), 70, 180).copy(alpha = 0.1f),
                    ),
                    startY = accentRect.top,
                    endY = accentRect.bottom - 200f
                ),
            )


        }) {
            // When animate is false, the position values are fixed constants, but the scale
            // argument still follows its animation.
            FloatingCircle(
                400.dp,
                if (animate) c1Y else 150f,
                if (animate) c1X else 100f,
                0.03f,
                c1Scale
            )
            FloatingCircle(
                220.dp,
                if (animate) c2Y else -100f,
                if (animate) c2X else 50f,
                0.03f,
                c2Scale
            )
            FloatingCircle(
                380.dp,
                if (animate) c3Y else -50f,
                if (animate) c3X else 400f,
                0.05f,
                c3Scale
            )
            // The fourth circle negates c2Y, so it moves vertically opposite to the second circle.
            // It also borrows c1X and c3Scale.
            FloatingCircle(
                220.dp,
                if (animate) -c2Y else 70f,
                if (animate) c1X else 0f,
                0.04f,
                c3Scale
            )
        }

}
