/*
 * Turns leftover scroll and fling deltas from a lazy list or pager into an overscroll offset and
 * reports an eased version of it to the caller. Both public overloads read the orientation once
 * and delegate to the private modifier. That modifier keeps the raw offset in an Animatable and
 * the main-axis size in a float state. A nested scroll connection changes the Animatable on drags
 * and flings, while a collector started once maps each new value through CustomEasing and passes
 * it to onNewOverscrollAmount.
 */
package com.jaltabex.compose.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.launch
import kotlin.math.sign

internal val CustomEasing: Easing = CubicBezierEasing(0.5f, 0.5f, 1f, 0.25f)

@Composable
fun Modifier.customOverscroll(
    listState: LazyListState,
    onNewOverscrollAmount: (Float) -> Unit,
    spec: SpringSpec<Float> = spring(stiffness = Spring.StiffnessLow)
): Modifier {
    // Remembered without a key, so the orientation is read at first composition and later changes
    // are not followed.
    val orientation = remember { listState.layoutInfo.orientation }
    return this.customOverscroll(
        orientation, onNewOverscrollAmount, spec
    )
}

@Composable
fun Modifier.customOverscroll(
    pagerState: PagerState,
    onNewOverscrollAmount: (Float) -> Unit,
    spec: SpringSpec<Float> = spring(stiffness = Spring.StiffnessLow)
): Modifier {
    // Same single read as the list overload, taken from the pager's layout info.
    val orientation = remember { pagerState.layoutInfo.orientation }
    return this.customOverscroll(
        orientation, onNewOverscrollAmount, spec
    )
}

@Composable
private fun Modifier.customOverscroll(
    orientation: Orientation,
    onNewOverscrollAmount: (Float) -> Unit,
    spec: SpringSpec<Float> = spring(stiffness = Spring.StiffnessLow)
): Modifier {
    // Raw, uneased overscroll in pixels along the main axis; the sign gives the direction.
    val animatable = remember { Animatable(0f) }
    // Starts at 1 so the division in the collector has a nonzero divisor until the first size
    // report.
    val length = remember { mutableFloatStateOf(1f) }

    // Keyed on Unit, so it runs once and keeps the first onNewOverscrollAmount lambda. Only the
    // read of animatable.value inside snapshotFlow triggers emissions, so a size change alone
    // reports nothing.
    LaunchedEffect(Unit) {
        snapshotFlow { animatable.value }
            .collect {
                // Example: with a length of 1000, a raw value of 300 feeds 0.2 to the easing. A
                // raw value of 1500 feeds 1, which the curve maps to 1, so 1000 is reported.
                onNewOverscrollAmount(CustomEasing.transform(it / (length.floatValue * 1.5f)) * length.floatValue)
            }
    }

    val coroutineScope = rememberCoroutineScope()
    // Remembered without keys, so the connection keeps the orientation, spec and scope from the
    // first composition.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            fun Offset.sumOrientated() = when (orientation) {
                Orientation.Vertical -> y
                Orientation.Horizontal -> x
            }

            @JvmName("sumOrientatedVelocity")
            fun Velocity.sumOrientated() = when (orientation) {
                Orientation.Vertical -> y
                Orientation.Horizontal -> x
            }

            // Adds the scroll delta but never lets the overscroll cross zero to the other side
            private fun calculateOverscroll(available: Offset): Float {
                // Example: at 20 with a delta of -50, the sum -30 is clamped to 0. At exactly 0
                // there is no clamp, so a delta can start overscroll in either direction.
                val overscroll = animatable.value
                var newOverScroll = overscroll + available.sumOrientated()
                if (overscroll > 0f) {
                    newOverScroll = newOverScroll.coerceAtLeast(0f)
                } else if (overscroll < 0f) {
                    newOverScroll = newOverScroll.coerceAtMost(0f)
                }
                return newOverScroll
            }

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                val velocity = available.sumOrientated()
                // Even when the value is already 0, a nonzero velocity pushes the spring away from
                // zero before it settles back. This gives a bounce when a fling reaches the edge.
                animatable.animateTo(0f, spec, velocity)
                return available
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // snapTo suspends, so the delta is applied in a coroutine, and calculateOverscroll
                // reads the value current when that coroutine runs.
                coroutineScope.launch {
                    val newOverScroll = calculateOverscroll(available)
                    animatable.snapTo(newOverScroll)
                }
                // The leftover delta is recorded as overscroll and reported as consumed.
                return available
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                val velocity = available.sumOrientated()
                // Without overscroll or velocity, nothing is consumed and the list flings
                // normally.
                if (animatable.value == 0f || velocity == 0f) {
                    return super.onPreFling(available)
                }

                var availableVelocity = velocity
                val originalSign = sign(animatable.value)
                // Projects where a plain decay from the current offset would stop, to choose
                // between springing back and passing through zero.
                val targetValue = exponentialDecay<Float>().calculateTargetValue(
                    animatable.value,
                    velocity
                )
                if (sign(targetValue) == originalSign) {
                    // The decay would stop on the same side. availableVelocity keeps its full
                    // value, so the whole velocity is reported as consumed.
                    animatable.animateTo(0f, initialVelocity = velocity, animationSpec = spec)
                } else {
                    // The fling crosses zero: decay until the sign flips, then hand the rest of the velocity back
                    try {
                        animatable.animateDecay(
                            initialVelocity = velocity,
                            animationSpec = exponentialDecay(),
                            block = {
                                if (sign(value) != originalSign) {
                                    // Example: a fling at 3000 that still has 1200 when crossing
                                    // zero reports 1800 as consumed, leaving 1200 for the list's
                                    // own fling.
                                    availableVelocity -= this.velocity
                                    coroutineScope.launch {
                                        // snapTo cancels the running decay, which ends
                                        // animateDecay with a cancellation exception that the
                                        // empty catch absorbs.
                                        animatable.snapTo(0f)
                                    }
                                }
                            }
                        )
                    } catch (_: Exception) {
                    }
                }

                return when (orientation) {
                    Orientation.Vertical -> Velocity(x = 0f, y = availableVelocity)
                    Orientation.Horizontal -> Velocity(x = availableVelocity, y = 0f)
                }
            }

            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // While overscroll is showing, drags other than side-effect scrolls change it
                // before the list sees them, so pulling back shrinks it first. The whole delta is
                // returned, so even the part past zero is kept from the list for that event.
                if (animatable.value != 0f && source != NestedScrollSource.SideEffect) {
                    coroutineScope.launch {
                        val newOverScroll = calculateOverscroll(available)
                        animatable.snapTo(newOverScroll)
                    }
                    return available
                } else {
                    return super.onPreScroll(available, source)
                }
            }
        }
    }

    return this
        .onSizeChanged {
            // Keeps the main-axis size, in pixels, of the element this modifier is applied to.
            length.floatValue = when (orientation) {
                Orientation.Vertical -> it.height.toFloat()
                Orientation.Horizontal -> it.width.toFloat()
            }
        }
        .nestedScroll(nestedScrollConnection)
}
