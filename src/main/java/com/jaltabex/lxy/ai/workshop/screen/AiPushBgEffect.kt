/*
 * Plays a bundled animated drawable through Coil inside AnimatedVisibility content. The painter
 * loads asynchronously, so nothing shows until decoding completes.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import coil3.compose.rememberAsyncImagePainter
import coil3.gif.repeatCount
import coil3.request.ImageRequest
import com.jaltabex.lxy.ai.R

/**
 * 背景动效展示
 */
@Composable
private fun AnimatedVisibilityScope.AiPushBgEffect() {
    Image(
        painter = rememberAsyncImagePainter(model = ImageRequest.Builder(LocalContext.current).data(R.drawable.ai_push_bg_effect).apply {
            // Coil treats 0 as no repeats, so the animation plays once instead of looping
            // endlessly by default.
            repeatCount(0)
        }.build()), contentDescription = "bg_effect"
    )
}
