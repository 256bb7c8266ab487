/*
 * Keeps app bar icon content as stored composable lambdas, each drawing uikit drawables with null
 * content descriptions, so accessibility services skip the icons.
 */
package com.jaltabex.compose.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.jaltabex.lxy.uikit.R

/**
 * AppBar 顶部导航栏
 */
object ComposableSingletonsAppBarKt {
    internal val lambda_1: @Composable () -> Unit = {
        Icon(painterResource(id = R.drawable.ic_arrow_left), null)
    }
    /**
     * Draws the menu icon and then the arrow with no layout of its own, so the caller's slot
     * arranges them.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Icon(painterResource(id = R.drawable.ic_menu_more), null)
        Icon(painterResource(id = R.drawable.ic_arrow_left), null)
    }
    internal val lambda_3: @Composable () -> Unit = {
    }

    internal val lambda_4: @Composable () -> Unit = {
    }
    /**
     * The IconButton is disabled and has an empty click handler, so it ignores taps; its content,
     * lambda_4, draws nothing.
     */
    internal val lambda_5: @Composable RowScope.() -> Unit = {
        IconButton(onClick = { }, enabled = false, content = lambda_4)
    }
}
