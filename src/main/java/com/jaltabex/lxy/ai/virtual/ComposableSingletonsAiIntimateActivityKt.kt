/*
 * Holds a single composable lambda that draws the back-arrow icon, tinted with the theme's primary
 * text color and with no content description.
 */
package com.jaltabex.lxy.ai.virtual

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.uikit.R

/**
 * Composable singletons for AiIntimateActivityKt.
 */
internal object ComposableSingletonsAiIntimateActivityKt {

    internal val lambda1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.icon_new_back),
            contentDescription = null,
            tint = KxColor.tvPrimary
        )
    }
}
