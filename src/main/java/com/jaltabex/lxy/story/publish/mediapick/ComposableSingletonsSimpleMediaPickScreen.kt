/*
 * Top-level composable lambdas that can be reused as slot content: a white left-arrow icon, an
 * empty content block, and a row item that is a disabled icon button with no click action, showing
 * that empty block.
 */
package com.jaltabex.lxy.story.publish.mediapick

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.jaltabex.compose.ui.emptyInteractionSource
import com.jaltabex.lxy.uikit.R

internal val lambda1 =
    @Composable
    {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_left),
            contentDescription = null,
            tint = Color.White
        )
    }

internal val lambda2 = @Composable {}

internal val lambda3: @Composable RowScope.() -> Unit =
    {
        IconButton(
            onClick = {},
            enabled = false,
            interactionSource = emptyInteractionSource,
            content = lambda2
        )
    }
