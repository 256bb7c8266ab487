package com.jaltabex.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.jaltabex.lxy.core.Global

/** Clickable without the ripple or any other press indication. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick
    )
}

/** True while composed by the IDE preview, where app services are not available. */
@Composable
@ReadOnlyComposable
fun isInPreview(): Boolean = LocalInspectionMode.current

/** Back key handling for this composition, while [enabled]. */
@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    androidx.activity.compose.BackHandler(enabled = enabled, onBack = onBack)
}

/**
 * Reports the stay time of the page shown by this composition (from resume to pause of the
 * lifecycle owner it is in) under [pageName]. Nothing is reported in previews.
 */
@Composable
fun ComposeLogEvent(pageName: String) {
    if (isInPreview()) return
    val owner = LocalLifecycleOwner.current
    LaunchedEffect(owner, pageName) {
        Global.appManager.monitor.event.pageShowTime(owner, pageName, null)
    }
}
