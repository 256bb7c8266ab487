/*
 * Composable body for a constraint layout showing a 290 dp nine-patch-backed Content block placed
 * 70 dp from the top and a full-width animated image pinned to the parent's top. It reads the
 * scope's helper hash, resets the scope, builds both children, then calls onHelpersChanged if the
 * hash changed, letting the caller re-measure. The count, texts and click callback pass unchanged
 * into Content.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil3.compose.rememberAsyncImagePainter
import coil3.gif.repeatCount
import coil3.request.ImageRequest
import com.jaltabex.compose.ui.draw9Patch
import com.jaltabex.lxy.ai.R

internal class PowerUpdateLayoutContent(private val scope: ConstraintLayoutScope,
                                        private val onHelpersChanged: () -> Unit,
                                        private val powerCount: Int,
                                        private val contentText: String,
                                        private val actionText: String,
                                        private val onActionButtonClick: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        with(scope) {
            val helpersHashCode = helpersHashCode
            // The hash is captured before reset so the check at the end compares against the
            // previous composition; reset clears earlier references so createRefs issues fresh
            // ones.
            reset()

            val (top, img) = createRefs()
            Content(
                Modifier
                    .width(290.dp)
                    .draw9Patch(
                        context = LocalContext.current,
                        ninePatchRes = R.drawable.ic_power_dialog_bg,
                    )
                    .constrainAs(top, PowerUpdateTopConstraint),
                powerCount,
                contentText,
                actionText,
                onActionButtonClick,
            )
            // Emitted after Content, so the image draws on top where the two overlap;
            // repeatCount(0) plays the animation once with no repeats.
            Image(
                rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(data = R.drawable.anim_power_dialog_top)
                    .repeatCount(0)
                    .build()),
                contentDescription = "ai text",
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(img, PowerUpdateImageConstraint),
                contentScale = ContentScale.Crop
            )

            // Helper references changed during composition; let the layout re-measure
            if (helpersHashCode != scope.helpersHashCode) {
                onHelpersChanged()
            }
        }
    }
}
