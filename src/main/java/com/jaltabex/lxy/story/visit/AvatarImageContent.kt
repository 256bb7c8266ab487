/*
 * Draws a circular avatar that fills its parent and is center-cropped. When isInPreview() is true
 * it paints a bundled drawable; otherwise Coil's AsyncImage loads data.avatarUrl.
 */
package com.jaltabex.lxy.story.visit

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil3.compose.AsyncImage
import com.jaltabex.compose.isInPreview
import com.jaltabex.lxy.story.R

@Composable
private fun AvatarImageContent(
    data: MessageItemData,
) {
    // This branch paints a local drawable resource, so the composable shows an image without
    // loading anything from data.
    if (isInPreview()) {
        Image(
            painter = painterResource(id = R.drawable.img_avatar_tmp),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
    } else {
        // Both branches use the same fillMaxSize, CircleShape clip and Crop scaling, so a change
        // to the avatar's shape or size must be made in both.
        AsyncImage(
            model = data.avatarUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
    }
}
