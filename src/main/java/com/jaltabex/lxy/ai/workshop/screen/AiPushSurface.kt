/*
 * Draws an empty white card with 22.dp rounded corners, callable only inside AnimatedVisibility
 * content.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * With no content and no modifier, the card takes its size from the parent's minimum constraints.
 */
@Composable
fun AnimatedVisibilityScope.AiPushSurface() = Surface(
    shape = RoundedCornerShape(22.dp), color = Color.White
) {
}
