/*
 * Draws an animated mood background in Compose: one infinite transition drives a set of float
 * values that each bounce between fixed bounds, reversing at each end. The box behind the shapes
 * is filled with either a plain colour or a drifting two-colour linear gradient, chosen by
 * isLightBg. Four translucent shapes are stacked over it. isEnable decides whether their positions
 * follow the animated values or sit at fixed offsets, while their scales keep animating either
 * way.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Every animated value comes from the one infiniteTransition remembered here, so all the loops
 * start together when the composable enters composition.
 */
@Composable
internal fun XingfuFloatingBg(
    modifier: Modifier,
    isEnable: Boolean,
    isLightBg: Boolean
) {
    // 1. 整个背景颜色常驻动画
    val infiniteTransition = rememberInfiniteTransition(label = "anxiety")

    // 背景渐变偏移
    val bgOffsetX by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 700f, animationSpec = infiniteRepeatable(
            tween(12000, easing = LinearEasing), RepeatMode.Reverse
        ), label = ""
    )
    // The Y loop runs 9 s per direction and the X loop 12 s, so the gradient's start and end
    // points trace changing paths rather than one straight back-and-forth line.
    val bgOffsetY by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 1300f, animationSpec = infiniteRepeatable(
            tween(9000, easing = FastOutSlowInEasing), RepeatMode.Reverse
        ), label = ""
    )


    // Durations are per direction. With RepeatMode.Reverse, the big circle takes 130 s to go from
    // -160 to 350 and another 130 s to come back.
    val circlePrimeX by infiniteTransition.animateFloat(
        initialValue = -160f, targetValue = 350f, animationSpec = infiniteRepeatable(
            tween(130000, easing = LinearEasing), RepeatMode.Reverse
        ), label = ""
    )
    val circlePrimeY by infiniteTransition.animateFloat(
        initialValue = 20f, targetValue = 360f, animationSpec = infiniteRepeatable(
            tween(130000, easing = LinearOutSlowInEasing), RepeatMode.Reverse
        ), label = ""
    )
    // Reading .value here, like the by delegates, reads the state during composition, so each
    // animation frame recomposes this function.
    val circle1ScalePrime = infiniteTransition.animateFloat(
        initialValue = 0.80f, targetValue = 1.30f, animationSpec = infiniteRepeatable(
            tween(55000, easing = LinearEasing), RepeatMode.Reverse
        ), label = ""
    ).value

    // Shared by the hexagon and the third circle. The hexagon gets the negated X, so the two
    // shapes move in opposite horizontal directions while sharing the same Y.
    val polygonOneX by infiniteTransition.animateFloat(
        initialValue = -220f, targetValue = 280f, animationSpec = infiniteRepeatable(
            tween(170000, easing = LinearOutSlowInEasing), RepeatMode.Reverse
        ), label = ""
    )
    val polygonOneY by infiniteTransition.animateFloat(
        initialValue = 400f, targetValue = -150f, animationSpec = infiniteRepeatable(
            tween(120000, easing = FastOutSlowInEasing),
            RepeatMode.Reverse
        ), label = ""
    )
    // Fixed alpha that the transition does not drive.
    val polygonAlphaAnim = 0.049f

    val circle2ScaleAnim = infiniteTransition.animateFloat(
        initialValue = 0.50f, targetValue = 1.20f, animationSpec = infiniteRepeatable(
            tween(32000, easing = LinearEasing), RepeatMode.Reverse
        ), label = ""
    ).value

    // Both ranges run from larger to smaller values, so this circle's offsets first decrease and
    // then climb back.
    val circle3X by infiniteTransition.animateFloat(
        initialValue = 200f, targetValue = -100f, animationSpec = infiniteRepeatable(
            tween(139000, easing = LinearOutSlowInEasing), RepeatMode.Reverse
        ), label = ""
    )
    val circle3Y by infiniteTransition.animateFloat(
        initialValue = 700f, targetValue = -80f, animationSpec = infiniteRepeatable(
            tween(96000, easing = FastOutSlowInEasing), RepeatMode.Reverse
        ), label = ""
    )
    val circle3ScaleAnim = infiniteTransition.animateFloat(
        initialValue = 0.50f, targetValue = 1.30f, animationSpec = infiniteRepeatable(
            tween(50000, easing = LinearEasing), RepeatMode.Reverse
        ), label = ""
    ).value

    // 3. 样式实现（背景配色）

    val lightBgGradient = listOf(
        Color(0xFFEFC2E2),
        Color(0xFFDFC7E4),
    )
    // 纯色
    val lightBgPlain = Color(0xFFEFC2E2)

    // Box stacks children in declaration order, so later shapes paint over earlier ones, all
    // starting from the top-start corner before their offsets apply.
    Box(
        modifier = modifier.drawBehind {
            // The gradient offsets are read only inside this draw lambda, so the light branch
            // ignores them and its fill stays constant.
            if (isLightBg) {
                drawRect(color = lightBgPlain)
            } else {
                // The start point moves by a fraction of the animated range. At bgOffsetX = 700
                // and bgOffsetY = 1300, the start is (210, 650) and the end below is (300, 2300).
                // At zero, they are (0, 0) and (1000, 1000).
                val bgOffsetXVal = (bgOffsetX * 0.3f)
                val bgOffsetYVal = (bgOffsetY * 0.5f)

                drawRect(
                    brush = Brush.linearGradient(
                        colors = lightBgGradient,
                        start = Offset(x = bgOffsetXVal, y = bgOffsetYVal),
                        end = Offset(x = -bgOffsetX + 1000f, y = bgOffsetY + 1000f)
                    )
                )


            }


        }, contentAlignment = Alignment.TopStart
    ) {

        // 层级1: 大圆
        FloatingCircle(
            size = 500.dp,
            offsetX = if (isEnable) circlePrimeX else 280f,
            offsetY = if (isEnable) circlePrimeY else 230f,
            alpha = 0.039f,
            scale = circle1ScalePrime
        )
        // 层级2: 六边形
        FloatingRoundedPolygon(
            numVertices = 6,
            boxSize = 360.dp,
            offsetX = if (isEnable) -polygonOneX else -240f,
            offsetY = if (isEnable) polygonOneY else -180f,
            alpha = polygonAlphaAnim
        )
        // 层级3: 与多边形横向反向移动的圆
        FloatingCircle(
            size = 570.dp,
            offsetX = if (isEnable) polygonOneX else 220f,
            offsetY = if (isEnable) polygonOneY else -100f,
            alpha = 0.038f,
            scale = circle2ScaleAnim
        )
        // 层级4: 缩放呼吸的圆
        FloatingCircle(
            size = 410.dp,
            offsetX = if (isEnable) circle3X else -80f,
            offsetY = if (isEnable) circle3Y else 600f,
            alpha = 0.039f,
            scale = circle3ScaleAnim
        )
    }
}

@Preview
@Composable
private fun 预览背景变换() {
    // Renders FloatingCircleBackground, not XingfuFloatingBg, filling the preview with the given
    // arguments.
    FloatingCircleBackground(
        modifier = Modifier.fillMaxSize(),"qingsong",true
    )
}
