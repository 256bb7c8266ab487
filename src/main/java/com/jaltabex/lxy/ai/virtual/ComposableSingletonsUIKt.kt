package com.jaltabex.lxy.ai.virtual

import androidx.compose.runtime.Composable

/**
 * Composable singletons for UiKt.
 */
internal object ComposableSingletonsUIKt {

    // Picks the gradient background for the given index
    internal val lambda1: @Composable (Int) -> Unit = { index: Int ->
        when (index) {
            // Indices other than 0 and 1, including negative ones, fall back to Blue2GradientBox.
            0 -> BlueGradientBox()
            1 -> PinkGradientBox()
            else -> Blue2GradientBox()
        }
    }
}
