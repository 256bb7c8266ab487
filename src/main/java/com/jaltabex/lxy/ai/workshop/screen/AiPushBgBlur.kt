/*
 * Draws a bundled drawable through a heavy blur. Its receiver scope means it can only be called
 * inside AnimatedVisibility content.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jaltabex.lxy.ai.R

/**
 * 背景模糊展示
 */
@Composable
private fun AnimatedVisibilityScope.AiPushBgBlur() {
    // The 46.dp blur radius softens edges heavily, and Fit scales the image uniformly so all of it
    // stays inside its bounds.
    Image(
        painter = painterResource(id = R.drawable.ai_push_bg_blur),
        contentDescription = "bg_blur",
        modifier = Modifier.blur(46.dp),
        contentScale = ContentScale.Fit,
    )
}
