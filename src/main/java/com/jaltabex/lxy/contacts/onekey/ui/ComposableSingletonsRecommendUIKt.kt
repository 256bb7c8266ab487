/*
 * Stores two composable lambdas for row-scoped content, such as a button's content slot, and each
 * draws one centered Text at 14sp and weight 400. Because they are vals in an object, each lambda
 * is built once and then reused by every caller.
 */
package com.jaltabex.lxy.contacts.onekey.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.jaltabex.compose.theme.KxColor

object ComposableSingletonsRecommendUIKt {
    /**
     * Draws the "跳过" (skip) label in KxColor.colorPrimary.
     */
    internal val lambda1: @Composable (RowScope.() -> Unit) = @Composable {
        Text(
            color = KxColor.colorPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            text = "跳过"
        )
    }

    /**
     * Draws the "关注并进入" (follow and enter) label in white, so it needs a darker or colored
     * background to be visible.
     */
    internal val lambda2: @Composable (RowScope.() -> Unit) = @Composable {
        Text(
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            text = "关注并进入"
        )
    }
}
