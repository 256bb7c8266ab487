/*
 * Shows a fixed-size KxTextButton that calls routeClick when pressed, through a RouteClickAction.
 * The scope parameter is not read.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltabex.compose.ui.KxTextButton

internal class RouteButtonContent(private val routeClick: () -> Unit) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // The click action is remembered per routeClick instance.
        val onClick = remember(routeClick) { RouteClickAction(routeClick) }
        // The 206 by 40dp size is fixed, so the label must fit within it. The remembered onClick
        // stays the same object across recompositions as long as routeClick is the same.
        KxTextButton(modifier = Modifier
            .width(206.dp)
            .height(40.dp), text = "立即查收", onClick = onClick)
    }
}
