/*
 * Stores list-state content as composable lambdas. DataLoadingLayout and DataLoadingEmptyView are
 * called at full size with 200.dp bottom padding, and LoadMoreView and LoadMoreFinishView are
 * called without arguments. lambda_5 and lambda_6 repeat lambda_1 and lambda_2 exactly, so they
 * are separate instances with identical output.
 */
package com.jaltabex.compose.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsLoadingKt {
    /**
     * Modifier order matters here: fillMaxSize claims all available space first, then padding
     * removes a 200.dp band at the bottom of the content area.
     */
    internal val lambda_1: @Composable () -> Unit = {
        DataLoadingLayout(
            Modifier
                .fillMaxSize()
                .padding(bottom = 200.dp)
        )
    }
    internal val lambda_2 : @Composable () -> Unit = {
        DataLoadingEmptyView(
            Modifier
                .fillMaxSize()
                .padding(bottom = 200.dp)
        )
    }
    /**
     * No arguments are passed, so any defaults of LoadMoreView apply.
     */
    internal val lambda_3 : @Composable () -> Unit = {
        LoadMoreView()
    }
    internal val lambda_4 : @Composable () -> Unit = {
        LoadMoreFinishView()
    }
    internal val lambda_5: @Composable () -> Unit = {
        DataLoadingLayout(
            Modifier
                .fillMaxSize()
                .padding(bottom = 200.dp)
        )
    }
    internal val lambda_6 : @Composable () -> Unit = {
        DataLoadingEmptyView(
            Modifier
                .fillMaxSize()
                .padding(bottom = 200.dp)
        )
    }
}
