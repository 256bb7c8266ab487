/*
 * Draws a white 20 dp lock icon with 4 dp end padding while uiState reports the template as not
 * unlocked, and draws nothing otherwise. Like the other composable objects here, invoke either
 * runs its body, bracketed by optional trace events, or skips the whole group.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jaltabex.lxy.ai.R

private class AiTmpDetailLockIcon(private val uiState: State<AiDetailVM.AiTemplateDetailUiInfo>) {
    @Composable
    operator fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when the low two bits of changed equal 0x2 and the composer
        // allows skipping; otherwise it runs again.
        if (changed and 0x3 != 0x2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1590256422,
                    changed,
                    -1,
                    "com.jaltabex.lxy.ai.workshop.detail.AiTmpDetail_Screen.<anonymous>.<anonymous>.<anonymous> (AiTemplateDetailScreen.kt:552)"
                )
            }

            // Lock badge is shown only while the template is still locked
            if (!uiState.value.unlocked)
                // Reading uiState.value in this scope means a change to unlocked recomposes it,
                // adding or removing the icon.
                Icon(
                    painterResource(R.drawable.ic_lock),
                    null,
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .size(20.dp),
                    tint = Color.White
                )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // On a skip, whichever state the icon was last drawn in stays unchanged.
            composer.skipToGroupEnd()
        }
    }
}
