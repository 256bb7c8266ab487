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
import com.jaltabex.compose.theme.KxColor

object ComposableSingletonsSignatureScreen {

    @JvmField
    val lambda_1: @Composable @UiComposable () -> Unit =
        @Composable { }
    

    @JvmField
    val lambda_2: @Composable @UiComposable () -> Unit =
        @Composable {
            // A null description keeps the back arrow out of accessibility announcements.
            Icon(painterResource(id = com.jaltabex.lxy.uikit.R.drawable.icon_new_back), contentDescription = null)
        }
    

    /**
     * Unlike lambda_4, this has no RowScope receiver, so it fits only slots typed as a plain
     * composable lambda. Its 27sp line height on 14sp text leaves 13sp of leading.
     */
    @JvmField
    val lambda_3: @Composable @UiComposable () -> Unit =
        @Composable { Text(
            "跳过",
            color = KxColor.tvGrey,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center,
            lineHeight = 27.sp,
        ) }
    

    @JvmField
    val lambda_4: @Composable @UiComposable RowScope.() -> Unit =
        @Composable { Text(
            "进入附近的人",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        ) }
    
}
