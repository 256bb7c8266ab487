/*
 * Provides one shared composable lambda, with a RowScope receiver, that draws a fixed label:
 * centered, normal weight, 16sp, in the theme's primary text color.
 */
package com.jaltabex.lxy.story.visit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.jaltabex.compose.theme.KxColor

object ComposableSingletonsUIKt {
    /**
     * Because of the RowScope receiver, it can only be invoked from a Row-scoped content slot.
     */
    internal val lambda_1: @Composable() RowScope.() -> Unit = @Composable {
        Text(
            text = "取消",
            color = KxColor.tvPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}
