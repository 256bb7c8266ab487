/*
 * A swipe-to-reveal row. The content sits in a box that slides sideways through the anchored
 * draggable held by a RevealState, and start and end panels lie beneath it. The drag offset
 * divided by the reveal width in pixels gives a fraction clamped to 0..1. That fraction is eased
 * and used as the underlay's alpha and, optionally, as the panel colors' alpha.
 * rememberRevealState builds the state once and keeps it across recompositions, and the two
 * suspend extensions return it to RevealValue.Default, either animated or at once.
 */
package com.jaltabex.compose.ui

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.gestures.snapTo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A panel is drawn only for a direction found in state.directions, and each panel is
 * state.maxRevealDp wide. With swipeEnabled false the content gets neither offset nor drag, but
 * the underlay alpha still follows the state's offset.
 */
@Composable
fun KxSwipeDelete(
    modifier: Modifier = Modifier,
    swipeEnabled: Boolean = true,//加一个开关，让使用者决定是否可拖拽
    fadeReveal: Boolean = true,//是否渐变颜色
    easing: Easing = CubicBezierEasing(0.4f, 0.4f, 0.17f, 0.9f),//渐变效果
    startColor: Color = Color.Gray,
    endColor: Color = Color.Red,
    state: RevealState = rememberRevealState(
        75.dp, setOf(
            RevealDirection.StartToEnd, RevealDirection.EndToStart
        )
    ),
    endContent: @Composable BoxScope.() -> Unit = {},
    startContent: @Composable BoxScope.() -> Unit = {},
    content: @Composable () -> Unit
) {

    // Converting with the current density puts the width in pixels, the same unit as the draggable
    // offset, so the ratio below is unitless.
    val revealWidth = with(LocalDensity.current)
    {
        // 这行是移动时透明度计算的精髓
        state.maxRevealDp.toPx()
    }
    //一个渐变
    val rawFraction = (abs(state.anchoredDraggableState.offset) / abs(revealWidth)).coerceIn(0.0f, 1.0f)
    // abs makes both directions count alike: an offset of -30px or 30px against a 60px width gives
    // rawFraction 0.5, which the easing then maps to progress.
    val progress = easing.transform(rawFraction)
    // With fadeReveal the panel color's alpha becomes progress. The container's alpha(progress)
    // applies as well, so at progress 0.5 the color shows at about a quarter. An easing that
    // leaves 0..1 keeps the full color.
    val endColorFinal = if (0.0f <= progress && progress <= 1.0f && fadeReveal) {
        endColor.copy(alpha = progress)
    } else {
        endColor
    }
    val startColorFinal = if (0.0f <= progress && progress <= 1.0f && fadeReveal) {
        startColor.copy(alpha = progress)
    } else {
        startColor
    }
    //首先判断，是否有两边的率先覆盖层
    val isStart = state.directions.contains(RevealDirection.StartToEnd)
    val isEnd = state.directions.contains(RevealDirection.EndToStart)
    //根本上就是个box
    Box(modifier = modifier) {
        //做个容器来放被盖的布局
        Box(modifier = Modifier
            .matchParentSize()
            .alpha(progress)
        ) {
            // CenterStart follows layout direction, so this panel sits on the left in LTR and on
            // the right in RTL.
            if (isStart) {
                Box(
                    modifier = Modifier
                        .width(state.maxRevealDp)
                        .align(Alignment.CenterStart)
                        .fillMaxHeight()
                        .background(color = startColorFinal)
                ) {
                    //调用的地方可以传
                    startContent()
                }
            }
            if (isEnd) {
                Box(
                    modifier = Modifier
                        .width(state.maxRevealDp)
                        .align(Alignment.CenterEnd)
                        .fillMaxHeight()
                        .background(color = endColorFinal)
                ) {
                    endContent()
                }
            }
        }
        //判断是否需要滑动
        val anchoredModifier = if (swipeEnabled) {
            // The offset lambda is read at placement, so the content moves during a drag without
            // recomposing. requireOffset throws if the state has no offset yet. Reversing the drag
            // under RTL keeps drag deltas matched to the mirrored layout.
            Modifier
                .offset { IntOffset(state.anchoredDraggableState.requireOffset().roundToInt(), 0) }
                .anchoredDraggable(
                    state = state.anchoredDraggableState,
                    orientation = Orientation.Horizontal,
                    enabled = true,
                    reverseDirection = LocalLayoutDirection.current == LayoutDirection.Rtl,
                )
        } else {
            Modifier
        }
        //盖被盖
        //被盖的一层要是拖动的才行
        Box(modifier = anchoredModifier) {
            content()
        }
    }
}

@Composable
fun rememberRevealState(
    // The maximum width to which the panel can be dragged in either direction.
    maxRevealDp: Dp = 75.dp,
    // The set of directions in which the user may drag between states.
    directions: Set<RevealDirection> = setOf(RevealDirection.StartToEnd, RevealDirection.EndToStart),
    // The initial state the panel will start in.
    initialValue: RevealValue = RevealValue.Default,

    // Maps the panel's offset to a fraction; halves it by default.
    offsetToFraction: (Float) -> Float = { it * 0.5f },

    // Optional value provider handed to the state; defaults to 100.dp in pixels.
    calculateAnchoredDraggablePosition: (() -> Float)? = null,

    // The animation used by the state to animate to the next state
    animationSpec: AnimationSpec<Float> = tween(),

    // Callback to control whether specific state changes are allowed.
    confirmStateChange: (RevealValue) -> Boolean = { true }
): RevealState {
    val density = LocalDensity.current
    // remember has no keys, so any argument that changes after the first composition is ignored by
    // the kept state.
    return remember {
        // The fallback provider returns 100.dp in pixels at the captured density, not maxRevealDp.
        RevealState(
            maxRevealDp,
            directions,
            density,
            initialValue,
            offsetToFraction,
            calculateAnchoredDraggablePosition ?: { density.run { 100.dp.toPx() } },
            animationSpec,
            confirmValueChange = confirmStateChange
        )
    }
}

/**
 * Moves back to Default with animation and suspends until done, so it must run in a coroutine.
 */
suspend fun RevealState.reset() = anchoredDraggableState.animateTo(RevealValue.Default)
/**
 * Jumps to Default with no animation.
 */
suspend fun RevealState.resetFast()=anchoredDraggableState.snapTo(RevealValue.Default)
