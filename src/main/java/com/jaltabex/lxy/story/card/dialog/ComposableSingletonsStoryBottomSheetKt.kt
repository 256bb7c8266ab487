/*
 * Holds two composable lambdas as single shared instances, created once when the object is first
 * used, so recomposition reuses them instead of building new ones. The first draws a small centred
 * grey bar with space around it; the second composes nothing.
 */
package com.jaltabex.lxy.story.card.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object `ComposableSingletons$StoryBottomSheetKt` {
    // Small rounded grey bar centred at the top of the sheet.
    internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(
        -260163459,
        false,
        @Composable {
            // The padding leaves 10dp above and 20dp below the bar; the child's own TopCenter
            // alignment overrides the box's TopStart.
            Box(
                modifier = Modifier.padding(top = 10.dp, bottom = 20.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Clipping comes before the background, so the grey fill takes the 2dp corners,
                // half the 4dp height, which fully rounds the ends.
                Spacer(
                    modifier = Modifier
                        .width(18.dp)
                        .height(4.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(Color(0xFFCCCCCC))
                        .align(Alignment.TopCenter),
                )
            }
        },
    ) as @Composable () -> Unit

    /**
     * The body is empty, so placing this lambda adds no content.
     */
    internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(
        335388633,
        false,
        @Composable { },
    ) as @Composable () -> Unit
}
