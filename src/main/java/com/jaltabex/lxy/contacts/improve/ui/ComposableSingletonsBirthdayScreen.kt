package com.jaltabex.lxy.contacts.improve.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.UiComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

object ComposableSingletonsBirthdayScreen {

    /**
     * Empty content, so the slot this fills renders nothing.
     */
    @JvmField
    val lambda_1: @Composable @UiComposable () -> Unit =
        @Composable { }
    

    @JvmField
    val lambda_2: @Composable @UiComposable () -> Unit =
        @Composable {
            Icon(painterResource(id = com.jaltabex.lxy.uikit.R.drawable.icon_new_back), contentDescription = null)
        }
    

    /**
     * The RowScope receiver lets this fill a Row-scoped content slot. The label is a literal, not
     * a string resource, so it is never localized.
     */
    @JvmField
    val lambda_3: @Composable @UiComposable RowScope.() -> Unit =
        @Composable { Text(
            "下一步",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        ) }
    
}
