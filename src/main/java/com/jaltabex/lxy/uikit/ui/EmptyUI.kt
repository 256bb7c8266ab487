/*
 * Compose placeholder for an empty state: an empty-users illustration above a grey caption, both
 * centered in a column that takes the caller's modifier. The centering only shows within whatever
 * size that modifier gives the column.
 */
package com.jaltabex.lxy.uikit.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.uikit.R

/**
 * Default arguments let the Preview annotation render it with no parameters; s replaces the
 * default Chinese caption.
 */
@Composable
@Preview
fun EmptyUI(modifier: Modifier = Modifier, s: String = "数据为空") {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.img_empty_users),
            contentDescription = null
        )

        Text(
            text = s,
            color = KxColor.tvGrey_0d7,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
        )
    }
}
