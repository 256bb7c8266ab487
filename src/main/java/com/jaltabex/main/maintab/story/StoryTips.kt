/*
 * Shows a tip bubble made of a background image, a camera icon and two lines of text, which scales
 * and fades in. It counts down once per second, and after dismissSeconds ticks it calls onDismiss
 * and animates itself out. The countdown runs in a LaunchedEffect, and flipping the dismiss state
 * is what drives AnimatedVisibility to hide the bubble.
 */
package com.jaltabex.main.maintab.story

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltabex.lxy.main.R
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.consumeAsFlow

@Composable
@Preview
fun StoryTips(
    modifier: Modifier = Modifier,
    dismissSeconds: Int = 4,
    onDismiss: () -> Unit = {},
) {
    var dismiss by remember { mutableStateOf(false) }
    // The key is a constant, so the effect starts once and is not restarted on recomposition.
    // Later changes to dismissSeconds or onDismiss are therefore ignored, and the values captured
    // at first composition are used.
    LaunchedEffect(null) {
        var counter = dismissSeconds
        val tickerChannel = ticker(1000)
        tickerChannel.consumeAsFlow().collect {
            // With the default of 4, successive ticks take the counter to 3, 2, 1 and 0, so
            // dismissal happens on the fourth tick, about 4 s in. A value of 0 dismisses on the
            // first tick. A negative value never reaches 0, so the tip never dismisses.
            if (counter > 0) counter--
            if (counter == 0) {
                onDismiss()
                dismiss = true
                // Cancelling the channel ends the flow collection, so no further ticks arrive
                // after dismissal.
                tickerChannel.cancel()
            }
        }
    }

    AnimatedVisibility(
        visible = !dismiss,
        enter = scaleIn() + fadeIn(),
        exit = scaleOut() + fadeOut(),
    ) {
        Box(
            modifier = Modifier
                .size(width = 160.dp, height = 63.dp)
                .then(modifier),
            contentAlignment = Alignment.Center,
        ) {
            // background
            Image(
                painter = painterResource(id = R.drawable.img_main_tab_bg),
                contentDescription = "",
                modifier = Modifier.matchParentSize()
            )

            // icon + text
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = 0.dp, top = 6.dp, end = 0.dp, bottom = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_camera_main_tab),
                    contentDescription = "",
                    modifier = Modifier.size(28.dp)
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = "点击这里随手拍\n一条瞬间视频",
                    color = Color(0xFF000000),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 22.sp,
                )
            }
        }
    }
}
