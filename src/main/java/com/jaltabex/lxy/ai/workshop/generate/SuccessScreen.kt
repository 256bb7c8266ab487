package com.jaltabex.lxy.ai.workshop.generate

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.jaltabex.lxy.ai.R

internal val successScreenLambda1: @Composable () -> Unit = @Composable {
    // Tinted with the current content color, and screen readers skip it.
    Icon(
        painter = painterResource(id = R.drawable.ic_ai_share),
        contentDescription = null,
    )
}
