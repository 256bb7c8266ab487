/*
 * Draws the right poster, loaded from rightUrl with Coil and cropped into a 116 by 154 dp rounded
 * card centred in the Box.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.jaltabex.compose.theme.KxColor

/**
 * Held because invoke's receiver is the animation scope, not BoxScope.
 */
internal class AiPushRightPoster(
    private val boxScope: BoxScope,
    private val rightUrl: String,
) {
    @Composable
    operator fun invoke(p1: AnimatedVisibilityScope) = p1.run {
        // Clip comes first, so the gray backdrop shown until the image loads keeps the 12dp
        // corners.
        AsyncImage(
            model = rightUrl,
            contentDescription = "poster_right",
            // align 需要外层 Box 的作用域
            modifier = with(boxScope) {
                // Only align needs the Box scope. The background and size modifiers chained after
                // the with block are plain Modifier extensions.
                Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .border(1.5.dp, KxColor.bg66FFFFFF, RoundedCornerShape(12.dp))
                    .align(Alignment.Center)
            }
                .background(color = Color.LightGray)
                .width(116.dp)
                .height(154.dp),
            contentScale = ContentScale.Crop,
        )
    }
}
