/*
 * Holds shared composable lambdas for the fans screen, so each is created only once. They are a
 * back-arrow icon with no content description and a disabled icon button, used in a row, whose
 * content is the empty lambda_2.
 */
package com.jaltabex.lxy.story.visit.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource

import com.jaltabex.lxy.uikit.R

object `ComposableSingletons$FocusFansScreenKt` {
    internal val lambda_1: @Composable () -> Unit = {
        Icon(painter = painterResource(id = R.drawable.icon_new_back), contentDescription = null)
    }

    internal val lambda_2: @Composable () -> Unit = {}

    internal val lambda_3: @Composable RowScope.() -> Unit = {
        IconButton(onClick = remember { {} }, enabled = false, content = lambda_2)
    }
}
