/*
 * Holds one composable lambda, created once and reused, that draws the close icon tinted with the
 * theme's primary text color.
 */
package com.jaltabex.lxy.ai.virtual.memorial

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.uikit.R

/**
 * The icon passes null as its content description, so accessibility services give it no label.
 */
internal object ComposableSingletonsMedalDetailScreen {
    // Close icon shown on the medal detail screen
    internal val lambda1: @Composable () -> Unit =
        {
            Icon(
                painterResource(R.drawable.icon_login_close_lx),
                null,
                tint = KxColor.tvPrimary,
            )
        }
}
