/*
 * Holds two composable lambdas as object fields: one emits nothing, and the other draws the
 * ic_video_play_cloesd drawable with no content description.
 */
package com.jaltabex.lxy.mediakit

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

// Shared composable content used by the photo/video preview screen
internal object ComposableSingletons {

    val lambda1: @Composable () -> Unit = {}

    val lambda2: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_video_play_cloesd),
            contentDescription = null
        )
    }
}
