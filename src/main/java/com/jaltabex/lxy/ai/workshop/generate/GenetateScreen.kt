package com.jaltabex.lxy.ai.workshop.generate

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.jaltabex.lxy.ai.R

internal val genetateScreenLambda1: @Composable () -> Unit = @Composable {
    // The white tint recolors every opaque pixel, so the drawable's own colors never show.
    Icon(
        painter = painterResource(id = R.drawable.aigongfang),
        tint = Color.White,
        contentDescription = null,
    )
}

/**
 * Emits no UI when invoked.
 */
internal val genetateScreenLambda2: @Composable () -> Unit = @Composable {
}
