package com.renmerix.dialog.any_pop

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * A full-screen dialog whose content slides in from properties.direction (a bottom sheet by
 * default). Back and a tap outside the content call onDismiss when properties allow it; the
 * caller removes the dialog from composition to close it.
 */
@Composable
fun AnyPopDialog(
    modifier: Modifier = Modifier,
    properties: AnyPopDialogProperties = AnyPopDialogProperties(direction = DirectionState.BOTTOM),
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { visible = true }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = properties.dismissOnBackPress,
            dismissOnClickOutside = properties.dismissOnClickOutside,
            securePolicy = properties.securePolicy,
            usePlatformDefaultWidth = false
        )
    ) {
        val outside = remember { MutableInteractionSource() }
        val inside = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(if (properties.backgroundDimEnabled) Color.Black.copy(alpha = 0.5f) else Color.Transparent)
                .clickable(interactionSource = outside, indication = null) {
                    if (properties.dismissOnClickOutside) onDismiss()
                },
            contentAlignment = alignmentOf(properties.direction)
        ) {
            AnimatedVisibility(
                visible = visible,
                enter = enterOf(properties.direction, properties.durationMillis),
                exit = exitOf(properties.direction, properties.durationMillis)
            ) {
                // Taps on the content itself do not count as outside.
                Box(modifier = modifier.clickable(interactionSource = inside, indication = null) {}) {
                    content()
                }
            }
        }
    }
}

private fun alignmentOf(direction: DirectionState): Alignment = when (direction) {
    DirectionState.TOP -> Alignment.TopCenter
    DirectionState.LEFT -> Alignment.CenterStart
    DirectionState.RIGHT -> Alignment.CenterEnd
    DirectionState.BOTTOM -> Alignment.BottomCenter
    DirectionState.NONE -> Alignment.Center
}

private fun enterOf(direction: DirectionState, duration: Int): EnterTransition = when (direction) {
    DirectionState.TOP -> slideInVertically(tween(duration)) { -it }
    DirectionState.LEFT -> slideInHorizontally(tween(duration)) { -it }
    DirectionState.RIGHT -> slideInHorizontally(tween(duration)) { it }
    DirectionState.BOTTOM -> slideInVertically(tween(duration)) { it }
    DirectionState.NONE -> fadeIn(tween(duration))
}

private fun exitOf(direction: DirectionState, duration: Int): ExitTransition = when (direction) {
    DirectionState.TOP -> slideOutVertically(tween(duration)) { -it }
    DirectionState.LEFT -> slideOutHorizontally(tween(duration)) { -it }
    DirectionState.RIGHT -> slideOutHorizontally(tween(duration)) { it }
    DirectionState.BOTTOM -> slideOutVertically(tween(duration)) { it }
    DirectionState.NONE -> fadeOut(tween(duration))
}
