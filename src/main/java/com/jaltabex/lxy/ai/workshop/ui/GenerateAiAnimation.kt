/*
 * Shows a looping PAG animation from the app assets inside Compose, and stops playback when the
 * composable leaves composition.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import org.libpag.PAGFile
import org.libpag.PAGView

@Composable
internal fun AnimationLibPagUI(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // remember keeps one PAGView across recompositions, so onDispose stops the same view that the
    // factory returned.
    val pagView = remember { PAGView(context) }

    // update loads the asset file again and restarts playback each time it runs.
    AndroidView(
        factory = { pagView },
        update = {
            val pagFile = PAGFile.Load(context.assets, "ai_generate_bg.pag")
            pagView.setComposition(pagFile)
            pagView.setRepeatCount(-1)
            pagView.play()
        }
    )

    // With a constant null key, the effect starts once, and its onDispose runs only on leaving
    // composition.
    DisposableEffect(null) {
        onDispose {
            pagView.stop()
        }
    }
}
