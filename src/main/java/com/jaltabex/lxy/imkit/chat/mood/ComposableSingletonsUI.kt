/*
 * Holds one fixed composable lambda that draws the ic_sheet_dialog_close drawable as an Image with
 * an empty description.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.jaltabex.lxy.uikit.R

internal object ComposableSingletonsUI {
    val lambda1: @Composable () -> Unit =
        { Image(painter = painterResource(id = R.drawable.ic_sheet_dialog_close), contentDescription ="") }
}
