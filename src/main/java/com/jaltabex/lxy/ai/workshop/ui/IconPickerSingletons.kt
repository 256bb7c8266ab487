/*
 * Holds two shared composable lambdas: one draws nothing, and one fills its bounds with the
 * ic_switch_sex drawable.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.jaltabex.lxy.ai.R

internal object IconPickerSingletons {
    /**
     * Empty content for a composable slot that must be filled but should show nothing.
     */
    val lambda1: @Composable () -> Unit = {}
    val lambda2: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_switch_sex),
            contentDescription = "",
            modifier = Modifier.fillMaxSize()
        )
    }
}
