package com.jaltabex.compose.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Allow user can slide left to delete the Item.
 *
 */
object ComposableSingletonsSwipeDeleteLayoutKt {
    /**
     * Empty BoxScope content, so a slot given either lambda renders nothing.
     */
    internal val lambda_1: @Composable (BoxScope.() -> Unit) = {
    }
    internal val lambda_2: @Composable (BoxScope.() -> Unit) = {
    }
}
