/*
 * Shows a design-time preview of the follow/fans screen with a false flag and a no-op close
 * callback.
 */
@file:JvmName("DiscoverFocusAndFansActivityKt")

package com.jaltabex.lxy.story.visit

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.jaltabex.lxy.story.visit.screen.FocusAndFansScreen

@Composable
@Preview
private fun PreviewFocusAndFans(){
    FocusAndFansScreen(isFollow = false) { }
}
