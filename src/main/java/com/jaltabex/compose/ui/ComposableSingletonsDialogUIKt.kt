/*
 * Holds one RowScope composable lambda that shows the fixed label "显示dialog" as row content.
 */
package com.jaltabex.compose.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * dialog
 */
object ComposableSingletonsDialogUIKt {
    internal val lambda_1 : @Composable (RowScope.() -> Unit) = {
        Text("显示dialog")
    }
}
