/*
 * Holds two shared composable lambdas that emit no content.
 */
package com.jaltabex.lxy.uikit.ui

import androidx.compose.runtime.Composable

object ComposableSingletons {
    val lambda_1: @Composable () -> Unit = {  }
    val lambda_2: @Composable () -> Unit = {  }
}
