/*
 * Holds one shared composable lambda for the messages screen that draws a fixed, centred text
 * label in the theme's primary text colour.
 */
package com.jaltabex.lxy.story.visit.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.jaltabex.compose.theme.KxColor

object `ComposableSingletons$MessagesScreenKt` {
    internal val lambda_1: @Composable () -> Unit = {
        Text(
            text = "\u6e05\u7a7a",
            color = KxColor.tvPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 28.sp,
        )
    }
}
