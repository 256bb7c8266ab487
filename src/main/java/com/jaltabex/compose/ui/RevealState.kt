package com.jaltabex.compose.ui

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** Directions a row can be swiped to reveal its side panels. */
enum class RevealDirection {
    /** Swiping towards the end reveals the start panel. */
    StartToEnd,

    /** Swiping towards the start reveals the end panel. */
    EndToStart
}

/** Where a swiped row rests. */
enum class RevealValue {
    Default,

    /** Moved towards the end: the start panel is shown. */
    FullyRevealedEnd,

    /** Moved towards the start: the end panel is shown. */
    FullyRevealedStart
}

/**
 * Swipe state of a row whose content can be dragged by up to [maxRevealDp] in the given
 * [directions]. A drag settles at the nearest anchor once it passes [offsetToFraction] of the
 * distance, or on a fling faster than [velocityThreshold] px/s.
 */
@OptIn(ExperimentalFoundationApi::class)
class RevealState(
    val maxRevealDp: Dp,
    val directions: Set<RevealDirection>,
    density: Density,
    initialValue: RevealValue,
    offsetToFraction: (Float) -> Float,
    velocityThreshold: () -> Float,
    animationSpec: AnimationSpec<Float>,
    confirmValueChange: (RevealValue) -> Boolean = { true }
) {
    val anchoredDraggableState: AnchoredDraggableState<RevealValue> = run {
        val maxRevealPx = with(density) { maxRevealDp.toPx() }
        AnchoredDraggableState(
            initialValue = initialValue,
            anchors = DraggableAnchors {
                RevealValue.Default at 0f
                if (RevealDirection.StartToEnd in directions) RevealValue.FullyRevealedEnd at maxRevealPx
                if (RevealDirection.EndToStart in directions) RevealValue.FullyRevealedStart at -maxRevealPx
            },
            positionalThreshold = offsetToFraction,
            velocityThreshold = velocityThreshold,
            snapAnimationSpec = animationSpec,
            decayAnimationSpec = exponentialDecay(),
            confirmValueChange = confirmValueChange
        )
    }
}
