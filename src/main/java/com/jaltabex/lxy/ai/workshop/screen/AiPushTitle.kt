/*
 * Shows the bundled title image inside AnimatedVisibility content, visible to other files in this
 * module.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.jaltabex.lxy.ai.R

@Composable
internal fun AnimatedVisibilityScope.AiPushTitle() {
    // No contentScale is given, so the default Fit keeps the image's aspect ratio inside its
    // bounds.
    Image(
        painter = painterResource(id = R.drawable.ai_push_title), contentDescription = "ai_push_title"
    )
}
