/*
 * Shows the image loaded from headUrl as a round avatar with a white ring. The scope parameter is
 * not read.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

internal class HeaderImageContent(private val headUrl: String) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Modifier order sets the size. The 7dp outer padding makes the slot 71dp (57 + 2×7). The
        // 2dp white circular border is drawn inside the 57dp box. The next 2dp padding makes the
        // clipped image circle 53dp across, just inside the ring. The light grey fill shows
        // wherever the image draws nothing. Crop scaling fills that circle.
        AsyncImage(
            modifier = Modifier
                .padding(7.dp)
                .size(57.dp)
                .border(2.dp, Color.White, CircleShape)
                .padding(2.dp)
                .clip(CircleShape)
                .background(Color.LightGray),
            model = headUrl,
            contentDescription = "header",
            contentScale = ContentScale.Crop,
        )
    }
}
