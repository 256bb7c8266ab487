/*
 * Draws the left poster image, loaded asynchronously from leftUrl with Coil and cropped into a
 * fixed 144 by 193 dp rounded card.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.jaltabex.compose.theme.KxColor

internal class AiPushLeftPoster(private val leftUrl: String) {
    @Composable
    operator fun invoke(p1: AnimatedVisibilityScope) = p1.run {
        // Clip comes first, so the border and the light-gray background share the 12dp rounded
        // corners. The background shows while the image loads or if loading fails. Crop fills the
        // box without letterboxing.
        AsyncImage(
            model = leftUrl,
            contentDescription = "poster_left",
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .border(1.5.dp, KxColor.bg66FFFFFF, RoundedCornerShape(12.dp))
                .width(144.dp)
                .height(193.dp)
                .background(color = Color.LightGray),
            contentScale = ContentScale.Crop,
        )
    }
}
