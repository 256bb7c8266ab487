package com.jaltabex.lxy.ai.workshop.generate

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.jaltabex.lxy.ai.R

/**
 * Emits no UI when invoked.
 */
internal val shareScreenLambda1: @Composable () -> Unit = @Composable {
}

internal val shareScreenLambda2: @Composable () -> Unit = @Composable {
    // Image applies no tint, so the drawable keeps its own colors.
    Image(
        painter = painterResource(id = R.drawable.ic_ai_close),
        contentDescription = null,
    )
}
