/*
 * Keeps a single grid-item composable that ignores its integer argument and emits only a fixed
 * spacer.
 */
package com.jaltabex.lxy.ai.virtual.memorial

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Because the lambda is a stored val in an object, every grid that uses it shares one instance.
 */
internal object ComposableSingletonsMemorialPage {
    // Grid item that only adds 20dp of vertical space
    internal val lambda1: @Composable LazyGridItemScope.(Int) -> Unit =
        { _: Int ->
            Spacer(Modifier.height(20.dp))
        }
}
