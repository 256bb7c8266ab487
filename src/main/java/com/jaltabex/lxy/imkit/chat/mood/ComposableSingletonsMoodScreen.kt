/*
 * Holds fixed composable lambdas for the mood screen. The first is a full-width column that
 * centres a white title above a time line. The time line shows the current time once, then is
 * reformatted on every one-second tick. The second is a 44 dp arrow icon tinted white at 70%
 * alpha.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.utils.TimeFormatUtil
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.ticker

internal object ComposableSingletonsMoodScreen {
    val lambda1: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = "我的心情",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center,
                lineHeight = 28.sp
            )
            
            // remember keeps this state object across recompositions, so values written by the
            // ticker persist. The initial value is on screen before the first tick arrives.
            var dateStr by remember {
                mutableStateOf(TimeFormatUtil.formatWithType(System.currentTimeMillis(), "MM月dd日 HH点mm分"))
            }

            // 启动一个协程来每秒更新时间
            LaunchedEffect(null) {
                // LaunchedEffect is keyed on a constant, so the ticker starts once when the column
                // enters composition. Leaving composition cancels the coroutine, and consumeEach
                // then cancels the ticker channel.
                val tickerChannel = ticker(delayMillis = 1000L)
                tickerChannel.consumeEach {
                    // Writing the state recomposes the Text below. The pattern matches the initial
                    // value, so the format stays the same between ticks.
                    dateStr = TimeFormatUtil.formatWithType(System.currentTimeMillis(), "MM月dd日 HH点mm分")
                }
            }

            Text(
                text = dateStr, // 动态绑定时间状态
                color = Color(0x99FFFFFF),
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                lineHeight = 12.sp
            )
        }
    }

    /**
     * An empty contentDescription gives the icon a blank label. Passing null would mark it as
     * decorative instead.
     */
    val lambda2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_close_mood),
            contentDescription = "",
            modifier = Modifier.size(44.dp),
            tint = Color.White.copy(alpha = 0.7f)
        )
    }
}
