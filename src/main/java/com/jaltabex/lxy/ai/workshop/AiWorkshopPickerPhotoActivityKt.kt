/*
 * Previews the picker screen with a no-op back callback and no view model argument.
 */
package com.jaltabex.lxy.ai.workshop

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.jaltabex.lxy.ai.workshop.screen.AiPickerPhoto_Screen

@Preview
@Composable
private fun PreviewAiPickerPhoto() {
    AiPickerPhoto_Screen(onBack = {})
}
