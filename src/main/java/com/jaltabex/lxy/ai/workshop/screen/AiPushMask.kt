/*
 * Shows a bundled mask image inside AnimatedVisibility content, scaled to the available width.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.jaltabex.lxy.ai.R

@Composable
private fun AnimatedVisibilityScope.AiPushMask() {
    // FillWidth scales uniformly until the width matches, so the height follows the aspect ratio
    // and may exceed the bounds.
    Image(
        painter = painterResource(id = R.drawable.ai_push_mask), contentDescription = "mask", contentScale = ContentScale.FillWidth
    )
}
