/*
 * Wraps Strangers2Screen in a single reusable composable lambda that makes it fill the available
 * size.
 */
package com.jaltabex.lxy.contacts.onekey.strangers

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object Strangers2ActivityComposableSingletons {
    val lambda1: @Composable () -> Unit = {
        Strangers2Screen(modifier = Modifier.fillMaxSize())
    }
}
